package com.norlevel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical pull-to-refresh container: a header loading layout, the refreshable view (with its
 * empty view) and a footer loading layout. Pulling the view down at its top (or up at its
 * bottom) past the loading layout's height and releasing starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** No pulling at all. */
		DISABLED,
		/** Pull down at the top. */
		PULL_FROM_START,
		/** Pull up at the bottom. */
		PULL_FROM_END,
		/** Both directions. */
		BOTH,
		/** No pulling; refreshes are started by code only. */
		MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The pulled distance is the finger's travel divided by this. */
	private static final float FRICTION = 2.0f;

	private Mode mMode = Mode.PULL_FROM_START;
	/** Direction of the current pull or refresh: PULL_FROM_START or PULL_FROM_END. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;

	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private View mEmptyView;

	private OnRefreshListener2<T> mOnRefreshListener;

	private final int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;
	private boolean mReleaseToRefresh = false;
	private boolean mRefreshing = false;
	private int mLoadingLayoutHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new RefRotateLoadingLayout(context, Mode.PULL_FROM_START,
				Orientation.VERTICAL, null);
		mFooterLayout = new RefRotateLoadingLayout(context, Mode.PULL_FROM_END,
				Orientation.VERTICAL, null);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		resetLoadingLayouts();
	}

	/** Creates the view that scrolls inside this container. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view is scrolled to its top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view is scrolled to its bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode == null) {
			mode = Mode.PULL_FROM_START;
		}
		mMode = mode;
		if (!mRefreshing && !mIsBeingDragged) {
			resetLoadingLayouts();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Ends the refresh started by a pull and hides the loading layout.
	 */
	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			resetLoadingLayouts();
		}
	}

	/**
	 * Shows newEmptyView over the refreshable view while its adapter is empty. The view is taken
	 * out of any parent it has; null removes the current one.
	 */
	public final void setEmptyView(View newEmptyView) {
		if (mEmptyView != null && mEmptyView != newEmptyView
				&& mEmptyView.getParent() == mRefreshableViewWrapper) {
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			ViewParent parent = newEmptyView.getParent();
			if (parent != mRefreshableViewWrapper) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(newEmptyView);
				}
				mRefreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else if (mRefreshableView instanceof AdapterView) {
			((AdapterView<?>) mRefreshableView).setEmptyView(newEmptyView);
		}
		mEmptyView = newEmptyView;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastMotionX = event.getX();
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			checkStartDrag(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch, e.g. over the empty view.
			mLastMotionX = event.getX();
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mReleaseToRefresh && mOnRefreshListener != null
						&& event.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					resetLoadingLayouts();
				}
			}
			return true;
		}
		return false;
	}

	private boolean isPullEnabled() {
		return !mRefreshing && (mMode.permitsPullFromStart() || mMode.permitsPullFromEnd());
	}

	/**
	 * Starts a drag once the finger has moved vertically past the touch slop, in a direction the
	 * mode allows, with the refreshable view at that end.
	 */
	private void checkStartDrag(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final float diff = y - mLastMotionY;
		final float oppositeDiff = x - mLastMotionX;
		if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
			if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
			} else {
				return;
			}
			mIsBeingDragged = true;
			mReleaseToRefresh = false;
			mLastMotionX = x;
			mLastMotionY = y;
			mInitialMotionY = y;
			LoadingLayout layout = currentLoadingLayout();
			mLoadingLayoutHeight = measureLoadingLayout(layout);
			layout.setVisibility(View.VISIBLE);
			layout.pullToRefresh();
		}
	}

	/** Grows the loading layout with the pull and switches its label at the threshold. */
	private void pullEvent() {
		float travel = mCurrentMode == Mode.PULL_FROM_START ? mLastMotionY - mInitialMotionY
				: mInitialMotionY - mLastMotionY;
		int distance = Math.max(0, Math.round(travel / FRICTION));
		LoadingLayout layout = currentLoadingLayout();
		setLayoutHeight(layout, distance);
		if (mLoadingLayoutHeight > 0) {
			layout.onPull(distance / (float) mLoadingLayoutHeight);
		}
		boolean release = distance >= mLoadingLayoutHeight;
		if (release != mReleaseToRefresh) {
			mReleaseToRefresh = release;
			if (release) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
		}
	}

	/** Keeps the loading layout at its full height, spinning, and tells the listener. */
	private void startRefresh() {
		mRefreshing = true;
		LoadingLayout layout = currentLoadingLayout();
		setLayoutHeight(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.refreshing();
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	private LoadingLayout currentLoadingLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void resetLoadingLayouts() {
		mReleaseToRefresh = false;
		resetLoadingLayout(mHeaderLayout);
		resetLoadingLayout(mFooterLayout);
	}

	private static void resetLoadingLayout(LoadingLayout layout) {
		layout.reset();
		setLayoutHeight(layout, 0);
		layout.setVisibility(View.GONE);
	}

	private static void setLayoutHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			v.setLayoutParams(lp);
		}
	}

	/** Natural height of the loading layout at this container's width. */
	private int measureLoadingLayout(LoadingLayout layout) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return layout.getMeasuredHeight();
	}
}
