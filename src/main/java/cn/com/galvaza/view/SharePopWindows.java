package cn.com.galvaza.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import cn.com.galvaza.oaact.R;

/**
 * The feed's publish menu at the bottom: text share (1), picture share (2) and vote (3). 取消 only
 * dismisses it.
 */
public class SharePopWindows extends PopupWindow implements View.OnClickListener {

	public static interface OnPopupWindowsItemListener {
		public void onPopupWindowsItem(int pos);
	}

	private Activity act;
	private View parent;
	private View view;
	private OnPopupWindowsItemListener l;

	public SharePopWindows(Activity act, View parent) {
		this.act = act;
		this.parent = parent;
		view = View.inflate(act, R.layout.pop_share_popupwindows, null);
		// The tag is the position reported to the listener.
		int[] ids = { R.id.t1, R.id.t2, R.id.t3 };
		for (int i = 0; i < ids.length; i++) {
			view.findViewById(ids[i]).setTag(Integer.valueOf(i + 1));
			view.findViewById(ids[i]).setOnClickListener(this);
		}
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
	}

	public void setOnPopupWindowsItemListener(OnPopupWindowsItemListener l) {
		this.l = l;
	}

	public void show() {
		View anchor = parent != null ? parent : act.getWindow().getDecorView();
		view.startAnimation(AnimationUtils.loadAnimation(act, R.anim.popshow_anim));
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.item_popupwindows_cancel && l != null) {
			l.onPopupWindowsItem((Integer) v.getTag());
		}
	}
}
