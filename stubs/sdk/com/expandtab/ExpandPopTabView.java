// Stand-in for the ExpandPopTabView library's tab bar (package moved to com.expandtab; not on a
// registry): a row of toggle buttons, each opening its own view in a popup below the row.
package com.expandtab;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

public class ExpandPopTabView extends LinearLayout {
	private final List<ToggleButton> toggles = new ArrayList<ToggleButton>();
	private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
	// index of the tab whose popup is showing, -1 for none
	private int openIndex = -1;

	public ExpandPopTabView(Context context) {
		this(context, null);
	}

	public ExpandPopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Adds a toggle labelled title; checking it shows popView below this row.
	 */
	public void addItemToExpandTab(String title, ViewGroup popView) {
		final int index = toggles.size();
		final ToggleButton toggle = new ToggleButton(getContext());
		setToggleText(toggle, title);
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (toggle.isChecked())
					showPopView(index);
				else
					onExpandPopView();
			}
		});
		addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		PopupWindow popup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				toggle.setChecked(false);
				if (openIndex == index)
					openIndex = -1;
			}
		});
		toggles.add(toggle);
		popups.add(popup);
	}

	/**
	 * Closes the open popup, if any.
	 */
	public void onExpandPopView() {
		if (openIndex >= 0)
			popups.get(openIndex).dismiss();
	}

	/**
	 * Sets the label of the tab whose popup is open (the picked choice).
	 */
	public void setToggleButtonText(String text) {
		if (openIndex >= 0)
			setToggleText(toggles.get(openIndex), text);
	}

	private void showPopView(int index) {
		onExpandPopView();
		openIndex = index;
		toggles.get(index).setChecked(true);
		popups.get(index).showAsDropDown(this);
	}

	private static void setToggleText(ToggleButton toggle, String text) {
		toggle.setTextOn(text);
		toggle.setTextOff(text);
		toggle.setText(text);
	}
}
