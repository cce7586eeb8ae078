/*
 * Extends the platform media controller so that its control bar keeps showing. The Back key goes
 * to an optional listener instead of the default key handling.
 */
package com.norlevel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;

public class MyMediaController extends MediaController {
	private OnBackKeyListener listener = null;

	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	public MyMediaController(Context context) {
		super(context);
	}

	@Override
	public void hide() // 重写这个方法，让控制条永不消失
	{
		super.show(); // 以永不消失的show（）方法代替hide（）
	}

	public void setOnBackKeyListener(OnBackKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Matching is on the key code alone, so the press and the release of Back each call the
		// listener.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (this.listener != null) {
				this.listener.onBackKey();

			}
			// Back is consumed even with no listener set, so the superclass never sees it.
			return true;

		}
		return super.dispatchKeyEvent(event);

	}

	public interface OnBackKeyListener {
		public void onBackKey();
	}
}
