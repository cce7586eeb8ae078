/*
 * Lets a view's empty-state view be set through two methods.
 */
package com.norlevel.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
