package com.norlevel.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

/**
 * Header or footer shown by PullToRefreshBase: an icon, a main label that follows the pull state
 * and an optional sub label (last updated).
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	/**
	 * attrs is not read (no custom attributes); it may be null.
	 */
	public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

		// The content sticks to the edge next to the list, so a partly revealed layout shows it
		// first.
		View inner = getChildAt(0);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) inner.getLayoutParams();
		lp.gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
		inner.setLayoutParams(lp);

		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载更多";
			mRefreshingLabel = "正在加载…";
		} else {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开刷新";
			mRefreshingLabel = "正在刷新…";
		}

		setLoadingDrawable(context.getDrawable(android.R.drawable.ic_popup_sync));
		reset();
	}

	/**
	 * scaleOfLayout is the pulled distance divided by the layout height (1 or more means release
	 * will refresh).
	 */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		resetImpl();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// An empty label hides the sub text line.
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		mHeaderText.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
		mSubHeaderText.setTypeface(tf);
	}

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void refreshingImpl();

	protected abstract void resetImpl();
}
