package com.norlevel.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and icon setters shared by loading layouts, so callers can restyle them without knowing the
 * concrete layout.
 */
public abstract interface ILoadingLayout {
	public abstract void setLoadingDrawable(Drawable paramDrawable);

	public abstract void setPullLabel(CharSequence paramCharSequence);

	public abstract void setReleaseLabel(CharSequence paramCharSequence);

	public abstract void setRefreshingLabel(CharSequence paramCharSequence);

	public abstract void setLastUpdatedLabel(CharSequence charSequence);

	public abstract void setTextTypeface(Typeface paramTypeface);
}
