/*
 * Shows a popup at the bottom of the screen where the user types a tip, picks people through
 * SelectPersonAct, and confirms. The chosen people live in the shared DataInstance list, which the
 * constructor empties so each popup starts with nobody selected. The host activity must forward
 * onActivityResult so the chosen names appear in the label. On OK the popup closes and gives the
 * listener the tip, the comma-joined user ids and the item object it was created with.
 */
package cn.com.galvaza.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.R;
import cn.com.galvaza.oaact.SelectPersonAct;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.utils.Utils;

import java.util.List;

public class TodosPopMenu extends PopupWindow implements OnClickListener {
	/**
	 * Request code used to launch SelectPersonAct and to recognise its result.
	 */
	private static final int ID_NOTIFY = 2439;
	private View parent;
	private TextView txt;
	private EditText editText;

	private Activity act;

	
	private Object it;

	public TodosPopMenu(Activity act,View parent, Object it) {
		this.parent = parent;
		DataInstance.getInstance().getUnitandaddressItemList().clear();
		this.act = act;
		this.it = it;
		View view = View.inflate(act, R.layout.dialog_todo_readnotify, null);
		view.startAnimation(AnimationUtils.loadAnimation(act, R.anim.slide_in_from_bottom));
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(Utils.dip2px(act, 300));
		// A background drawable is needed for outside touches to dismiss a PopupWindow; together
		// with setOutsideTouchable it lets a tap outside close the menu.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		editText = ((EditText) view.findViewById(R.id.tip));
		txt = ((TextView) view.findViewById(R.id.txt));
		view.findViewById(R.id.btnAdd).setOnClickListener(this);
		view.findViewById(R.id.btnOK).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			startSelectPersionAct();
			break;
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnOK:
			// The popup closes before the callback runs, and nothing is reported when no listener
			// has been set.
			this.dismiss();
			if(listener != null){
				listener.onTodoOKItem(editText.getText().toString(),toMenberList(),it);
			}
			break;
		}

	}

	public void show() {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
	}

	private void startSelectPersionAct() {
		Intent intent = new Intent(act,SelectPersonAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivityForResult(intent, ID_NOTIFY);
		
	}

	/**
	 * Returns true only for this popup's request code, so the host can tell whether the result was
	 * consumed. resultCode and data are ignored, so the label is rebuilt from the shared list even
	 * when the picker was cancelled.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if(ID_NOTIFY == requestCode){
			txt.setText(toMenber());
			return true;
		}else{
			return false;
			
		}
	}

	/**
	 * Joins each item's GET_USER_NAME value with commas for display in txt; an empty list gives
	 * "".
	 */
	private String toMenber() {
		StringBuilder sb = new StringBuilder();
		List<UnitandaddressItem> ls = DataInstance.getInstance().getUnitandaddressItemList();
		for (int i = 0 ; i < ls.size() ; i ++) {
			if(i > 0 ){
				sb.append(",");
			}
			sb.append(ls.get(i).GET_USER_NAME());
		}
		
		return sb.toString();
	}

	/**
	 * Joins each selected item's getSystemUserId with commas, so ids 7 and 9 give "7,9" and an
	 * empty selection gives "".
	 */
	private String toMenberList() {
		
		StringBuilder sb = new StringBuilder();
		List<UnitandaddressItem> ls = DataInstance.getInstance().getUnitandaddressItemList();
		for (int i = 0 ; i < ls.size() ; i ++) {
			if(i > 0 ){
				sb.append(",");
			}
			sb.append(ls.get(i).getSystemUserId());
		}
		
		return sb.toString();
	}

	public void setOnDialogTodoOKListener(OnDialogTodoOKListener listener){
		this.listener  = listener;
		
	}
	private OnDialogTodoOKListener listener = null;
	
	public interface OnDialogTodoOKListener{
		public void onTodoOKItem(String tip,String menber,Object it);
	}
}
