/*
 * Rotating pull-to-refresh layout that shows the same refreshing text in every state.
 */
package com.norlevel.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

import cn.com.galvaza.oaact.R;

/**
 * 自定义的下拉刷新的布局
 */
public class RefRotateLoadingLayout extends RotateLoadingLayout {

	public RefRotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// The pull and release labels both reuse the refreshing string and the last-updated label
		// is blanked, so the text does not change while dragging.
		String label = getResources().getString(
				R.string.pull_to_refresh_refreshing_label);
		this.setPullLabel(label);
		this.setReleaseLabel(label);
		this.setLastUpdatedLabel("");
	}
}
