package com.norlevel.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the bottom dialogs: no title, full width at the bottom of the screen, transparent
 * window background (the content layout draws its own).
 */
public class MyDialog extends Dialog {

	/**
	 * Subclasses set the content view. Its layout draws the visible background.
	 */
	public MyDialog(Activity act) {
		super(act);
		// The title must be turned off before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A tap outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set here, after the content view: a floating dialog window resets its size to
		// wrap_content when its decor is built.
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Uses the platform input-method animation, so the dialog slides like the soft keyboard.
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
	}
}
