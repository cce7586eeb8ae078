/*
 * Builds a dialog that lists the given strings as buttons. A tap reports the button's index,
 * together with the caller's object, to an OnDialogItemListener and then dismisses, while the
 * cancel button only dismisses.
 */
package com.norlevel.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.utils.Utils;

public class PopupDialog extends MyDialog implements android.view.View.OnClickListener {

	private Activity act;
	private String[] ItemList;
	private Object it;

	public PopupDialog(Activity act, Object it,String[] ItemList) {
		super(act);
		this.act = act;
		this.it = it;
		this.ItemList = ItemList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_item_popupwindows);
		ViewGroup li = (ViewGroup) findViewById(R.id.li_popup);
		 // Items are separated by 1dp light grey lines, so {"A","B"} adds A, a line and then B,
		 // each item 55dp tall.
		 for (int i = 0; i < ItemList.length; i++) {
			 if (i > 0) {
			 	TextView v = new TextView(act);
			 	v.setBackgroundColor(0xfff3f3f3);
			 	li.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(act, 1));
			 }
			 Button child = new Button(act);
			 child.setTextColor(0xff585858);
			 child.setTextSize(18f);
			 child.setText(ItemList[i]);
			 child.setBackgroundResource(R.drawable.bt_nobgd);
			 
			 child.setOnClickListener(this);
			 
			 // The index is kept in the tag because these buttons have no id, and onClick reads it
			 // back from there.
			 child.setTag(Integer.valueOf(i));
			 
			 li.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(act, 55));
 
		 }
		findViewById(R.id.item_popupwindows_cancel)
				.setOnClickListener(this);

	}

	public static interface OnDialogItemListener {
		public void onDialogItem(int position, Object item);
	}

	private OnDialogItemListener listener = null;

	public void setOnDialogItemListener(OnDialogItemListener l) {
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The generated buttons have no id, so every click except cancel reaches the default
		// branch. Without a listener a click still dismisses.
		case R.id.item_popupwindows_cancel:
			break;
		default:
			if (listener != null) {
				int pos = (Integer) v.getTag();
				listener.onDialogItem(pos, it);
			}
			break;
		}

		dismiss();
	}
}
