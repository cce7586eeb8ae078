/*
 * Setters a loading header or footer offers for its spinner image, its pull, release, refreshing
 * and last-updated labels, and its text typeface.
 */
package com.norlevel.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract interface ILoadingLayout {
	public abstract void setLoadingDrawable(Drawable imageDrawable);

	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setTextTypeface(Typeface tf);
}
