/*
 * Draws as a pill of bold white text on a red rounded background. When built with a target, it
 * takes the target's slot in its parent, puts the target at full size in a FrameLayout, and lays
 * the badge over it. The corner is chosen through FrameLayout gravity, so position changes only
 * take effect while the badge sits in such a frame.
 */
package com.norlevel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Small red count badge over a target view. The target is wrapped in a FrameLayout that takes its
 * place in its parent, and the badge sits in a corner of that frame. Hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Any value other than the four named non-default cases ends in the default branch, which is
	 * also top right.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int h = dip(18);
		setMinWidth(h);
		setMinHeight(h);
		setPadding(dip(5), 0, dip(5), 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFE53935);
		// The radius is half the minimum height, so the ends are round. A one-digit count can fit
		// inside the 18 dp minimum width, which leaves an 18 dp circle.
		bg.setCornerRadius(h / 2f);
		setBackground(bg);
		setVisibility(View.GONE);
		if (target != null) {
			applyTo(target);
		}
	}

	/** Puts a FrameLayout holding the target and this badge where the target was. */
	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		// If the target has no ViewGroup parent, nothing is wrapped, and the badge stays out of
		// any layout.
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		// The params and the index are read before removal, so the frame takes exactly the
		// target's slot and size rules.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = group.indexOfChild(target);
		group.removeView(target);

		FrameLayout container = new FrameLayout(getContext());
		if (group instanceof RelativeLayout) {
			// Siblings place themselves by the target's id, so the frame carries it.
			container.setId(target.getId());
		}
		// The frame reuses the target's original params, so things like a LinearLayout weight
		// still apply to the wrapped pair.
		group.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The badge now has FrameLayout params, so the gravity below can take effect.
		applyPosition();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		// Without a frame parent, the value is only stored, because applyPosition returns early.
		applyPosition();
	}

	public void setBadgeCount(String count) {
		setText(count);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// Setting the params again triggers a new layout with the changed gravity.
		setLayoutParams(lp);
	}

	private int dip(float dp) {
		// The cast truncates. At density 1.5, 5 dp gives 7.5, which becomes 7 px, and 18 dp gives
		// 27 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
