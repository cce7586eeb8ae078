package com.norlevel.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.utils.Utils;

/**
 * Bottom menu: one button per label plus 取消. A tap on label i dismisses the menu, then reports
 * i to the listener.
 */
public class PopupWindows extends PopupWindow implements View.OnClickListener {

	/**
	 * pos is the index into the labels, or the tag a subclass put on its item.
	 */
	public static interface OnPopupWindowsItemListener {
		public void onPopupWindowsItem(int pos);
	}

	private Activity act;
	private View parent;
	private View view;
	private OnPopupWindowsItemListener listener;

	public PopupWindows(Activity act, View parent, String[] items) {
		// The layout must contain li_popup and item_popupwindows_cancel.
		this(act, parent, R.layout.pop_item_popupwindows);
		ViewGroup li = (ViewGroup) view.findViewById(R.id.li_popup);
		// items must not be null. An empty array gives a menu with only 取消.
		for (int i = 0; i < items.length; i++) {
			// A 1 dip divider between buttons, none before the first.
			if (i > 0) {
				TextView v = new TextView(act);
				v.setBackgroundColor(0xfff3f3f3);
				// 1dp at density 3 is a 3px line.
				li.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(act, 1));
			}
			Button child = new Button(act);
			child.setTextColor(0xff585858);
			child.setTextSize(18f);
			child.setText(items[i]);
			child.setBackgroundResource(R.drawable.bt_nobgd);
			// The tag holds the item's index, read back in onClick.
			child.setTag(Integer.valueOf(i));
			child.setOnClickListener(this);
			// Each button is 55dp tall, full width.
			li.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(act, 55));
		}
	}

	/**
	 * A menu of the given layout, whose 取消 is item_popupwindows_cancel; a subclass tags its own
	 * items with the position to report and sets this as their click listener.
	 */
	protected PopupWindows(Activity act, View parent, int layoutResId) {
		this.act = act;
		this.parent = parent;
		view = View.inflate(act, layoutResId, null);
		// Cancel has no tag. onClick tells it apart by its id.
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for outside touches to dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focusable, so the popup takes key events such as Back.
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
	}

	public void setOnPopupWindowsItemListener(OnPopupWindowsItemListener l) {
		this.listener = l;
	}

	/**
	 * Shows the menu at the bottom of the parent's window (the activity's window when parent is
	 * null).
	 */
	public void show() {
		// The anchor is used only to find the window. Position comes from the gravity.
		View anchor = parent != null ? parent : act.getWindow().getDecorView();
		// The animation restarts on the content view at every show.
		view.startAnimation(AnimationUtils.loadAnimation(act, R.anim.popshow_anim));
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.item_popupwindows_cancel && listener != null) {
			// Every item other than cancel must carry an Integer tag, or the unboxing cast fails.
			listener.onPopupWindowsItem((Integer) v.getTag());
		}
	}
}
