/*
 * Places MyViewFlow inside a recording HorizontalScrollView and feeds it down, move and up events.
 * The flow asks the scroll view not to intercept while a finger is down, and releases that request
 * on up.
 */
package com.norlevel.viewflow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@RunWith(RobolectricTestRunner.class)
public class MyViewFlowTest {
	/** Records the last disallow request made to the scroll view. */
	static class RecordingScrollView extends HorizontalScrollView {
		/**
		 * The last value requested; it stays null until the first request, so a missing call fails
		 * the comparison.
		 */
		Boolean disallow;

		RecordingScrollView(Context ctx) {
			super(ctx);
		}

		@Override
		public void requestDisallowInterceptTouchEvent(boolean d) {
			disallow = d;
			// The request is still passed on, so the view's normal handling is kept.
			super.requestDisallowInterceptTouchEvent(d);
		}
	}

	@Test
	public void outerScrollViewMayNotInterceptWhileAFingerIsDown() {
		Context ctx = RuntimeEnvironment.getApplication();
		RecordingScrollView scroll = new RecordingScrollView(ctx);
		MyViewFlow flow = new MyViewFlow(ctx, null);
		scroll.addView(flow);
		// Tells the flow which scroll view to address; the requests made in the loop go to it.
		flow.setHorizontalScrollView(scroll);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		boolean[] expected = { true, true, false };
		for (int i = 0; i < actions.length; i++) {
			// All events are at the same point, so the outcome depends only on the action.
			MotionEvent ev = MotionEvent.obtain(0, 0, actions[i], 10f, 10f, 0);
			flow.onInterceptTouchEvent(ev);
			// Recycled after use, because obtained MotionEvents come from a shared pool.
			ev.recycle();
			assertEquals(expected[i], scroll.disallow);
		}
	}
}
