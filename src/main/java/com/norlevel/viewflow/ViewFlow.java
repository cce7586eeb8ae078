/*
 * Holds a window of up to 2*SIDE_BUFFER+1 adapter views side by side, each one view wide, and
 * shows one by scrolling to its child index. Dragging moves the scroll offset. On release, the
 * Scroller animates to a child, and when it ends postViewSwitched recentres the window on the new
 * adapter position. The three index fields keep current adapter index = first buffer position +
 * current buffer index. Every path that changes them goes through resetBuffer, which rebuilds the
 * children and the scroll offset together.
 */
package com.norlevel.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: one full-width view per position, switched by a swipe or a
 * fling. Only the views of the current position and SIDE_BUFFER positions on each side are
 * kept as children.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public static interface ViewSwitchListener {
		/** position is the adapter position of view, the view now shown. */
		void onSwitched(View view, int position);
	}

	/**
	 * With 2, position 7 of 20 holds positions 5 to 9 as children 0 to 4 and shows child 2. Near
	 * the ends the window is shorter: position 0 holds 0 to 2.
	 */
	private static final int SIDE_BUFFER = 2;
	/**
	 * Compared against velocity in pixels per second, since computeCurrentVelocity is called with
	 * 1000.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private Adapter mAdapter;
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change asks the adapter for every buffered view again and clamps the
			// current position to the new count.
			resetBuffer(true);
		}

		@Override
		public void onInvalidated() {
			resetBuffer(true);
		}
	};
	/** Adapter position of the view shown. */
	private int mCurrentAdapterIndex;
	/** Child index of the view shown. */
	private int mCurrentBufferIndex;
	/** First adapter position held as a child. */
	private int mFirstBufferPosition;
	/** Child index the scroller is moving to. */
	private int mNextScreen = INVALID_SCREEN;

	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// A new adapter always starts at position 0. A null adapter leaves no children.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		// The buffer is empty when the adapter is null or has no items, and then null is returned.
		return mCurrentBufferIndex < getChildCount() ? getChildAt(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/**
	 * Jumps without animation to position and reports the switch.
	 */
	@Override
	public void setSelection(int position) {
		// Drops any pending snap target first, so computeScroll cannot later switch to a child
		// index from the old window.
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		mCurrentAdapterIndex = position;
		resetBuffer(false);
		notifySwitched();
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Each child is forced to exactly this view's width, so one child fills one page. The
		// height spec is passed on unchanged.
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// For a non-exact height, the tallest child's height is used, limited by the parent's
		// spec.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		final int height = b - t;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans from i*width to (i+1)*width. With a width of 480, child 2 covers 960
			// to 1440.
			child.layout(childLeft, 0, childLeft + width, height);
			childLeft += width;
		}
		// Keeps the shown view in place after a size change or a buffer rebuild.
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			scrollTo(mCurrentBufferIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap completes that snap, and the page switch, before the new
			// gesture is tracked.
			finishScroll();
			mLastMotionX = ev.getX();
			mTouchState = TOUCH_STATE_REST;
			obtainVelocityTracker(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			obtainVelocityTracker(ev);
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				// A horizontal swipe: this view takes the rest of the gesture.
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			recycleVelocityTracker();
			break;
		}
		// Events are intercepted only once horizontal motion passes the touch slop, so taps still
		// reach the children.
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		obtainVelocityTracker(ev);
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finishScroll();
			mLastMotionX = x;
			mTouchState = TOUCH_STATE_REST;
			// Returning true on down keeps the rest of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// The delta is positive when the finger moves left, which scrolls toward the next
				// child.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				// Stays between the first and the last child.
				int maxScroll = (getChildCount() - 1) * getWidth();
				// With 3 children at a width of 480, the scroll stays between 0 and 960, so a drag
				// cannot leave the buffered views.
				int newScroll = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(newScroll, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity means a rightward fling, which goes to the previous child.
				// It is allowed only when one is buffered.
				if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY
						&& mCurrentBufferIndex < getChildCount() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					// A slow release goes to whichever child covers more than half the view.
					snapToDestination();
				}
			}
			mTouchState = TOUCH_STATE_REST;
			recycleVelocityTracker();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				snapToDestination();
			}
			mTouchState = TOUCH_STATE_REST;
			recycleVelocityTracker();
			return true;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The indicator gets the offset as if every adapter position were a child.
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame scrolls to its current x. Once it has finished, a
		// pending target triggers the switch.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			postViewSwitched();
		}
	}

	private void snapToDestination() {
		final int width = getWidth();
		if (width <= 0) {
			return;
		}
		// Rounds to the nearest child. A scroll of 700 at a width of 480 gives (700+240)/480 = 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		final int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a full 480 px page takes 960 ms, and an aligned
		// scroll has a delta of 0.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	/** Ends a running snap at once, so a new touch starts from a settled position. */
	private void finishScroll() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			// Jumps to where the aborted animation was heading, so the switch below matches what
			// is shown.
			scrollTo(mScroller.getFinalX(), 0);
		}
		if (mNextScreen != INVALID_SCREEN) {
			postViewSwitched();
		}
	}

	/** The snap reached mNextScreen: moves the buffer around the new position and reports it. */
	private void postViewSwitched() {
		int next = mNextScreen;
		mNextScreen = INVALID_SCREEN;
		// Snapping back to the same child changes nothing and reports no switch.
		if (next == mCurrentBufferIndex) {
			return;
		}
		// The adapter position comes from the old window's start, before resetBuffer moves that
		// start.
		mCurrentAdapterIndex = mFirstBufferPosition + next;
		resetBuffer(false);
		notifySwitched();
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (view == null) {
			return;
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(view, mCurrentAdapterIndex);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrentAdapterIndex);
		}
	}

	/**
	 * Holds the views of positions current-SIDE_BUFFER..current+SIDE_BUFFER as children. Views
	 * already held are kept unless reload asks the adapter for all of them again.
	 */
	private void resetBuffer(boolean reload) {
		SparseArray<View> old = new SparseArray<View>();
		for (int i = 0; i < getChildCount(); i++) {
			// Kept views are keyed by adapter position, so views still inside the new window are
			// reused without calling the adapter.
			old.put(mFirstBufferPosition + i, getChildAt(i));
		}
		// Children are removed without a layout pass for each one. The single requestLayout at the
		// end covers them all.
		removeAllViewsInLayout();

		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			mCurrentAdapterIndex = 0;
			mCurrentBufferIndex = 0;
			mFirstBufferPosition = 0;
			requestLayout();
			invalidate();
			return;
		}
		// Clamps to the new count. For example, index 9 becomes 3 after the count drops to 4.
		mCurrentAdapterIndex = Math.max(0, Math.min(mCurrentAdapterIndex, count - 1));
		int first = Math.max(0, mCurrentAdapterIndex - SIDE_BUFFER);
		int last = Math.min(count - 1, mCurrentAdapterIndex + SIDE_BUFFER);
		for (int pos = first; pos <= last; pos++) {
			View convert = old.get(pos);
			// On reload, the old view is passed as convertView so the adapter can reuse it. Views
			// that fall outside the new window are dropped.
			View child = reload || convert == null ? mAdapter.getView(pos, convert, this) : convert;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		mFirstBufferPosition = first;
		mCurrentBufferIndex = mCurrentAdapterIndex - first;
		// Moves the scroll so the same page stays on screen under the new child indexes. Before
		// the first layout the width is 0, and onLayout later sets the real offset.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	private void obtainVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			// One tracker serves a whole gesture. It is recycled on up or cancel and obtained
			// again on the next event.
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
