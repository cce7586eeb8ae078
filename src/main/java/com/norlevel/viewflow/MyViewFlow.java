/*
 * ViewFlow for use inside a HorizontalScrollView. During a gesture it asks the registered scroll
 * view not to intercept touches, and lifts that request when the gesture ends, before deferring to
 * ViewFlow's own interception.
 */
package com.norlevel.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyViewFlow extends ViewFlow {

	private HorizontalScrollView mHorizontalScrollView;
	public MyViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setHorizontalScrollView(HorizontalScrollView scrollView) {
		this.mHorizontalScrollView = scrollView;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no scroll view set, this behaves exactly like ViewFlow.
		if (mHorizontalScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHorizontalScrollView
						.requestDisallowInterceptTouchEvent(true);

				break;

			// The block is lifted on both UP and CANCEL, so the outer scroll view can intercept
			// later gestures again.
			case MotionEvent.ACTION_UP:
				mHorizontalScrollView
						.requestDisallowInterceptTouchEvent(false);

				break;

			case MotionEvent.ACTION_MOVE:
				mHorizontalScrollView
						.requestDisallowInterceptTouchEvent(true);

				break;

			case MotionEvent.ACTION_CANCEL:
				mHorizontalScrollView
						.requestDisallowInterceptTouchEvent(false);

				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	

}
