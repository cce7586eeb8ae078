package com.norlevel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView without its own scrolling: it measures to its full height, for use inside a
 * ScrollView (as MyGridView does).
 */
public class NoScrollGridView extends MyGridView {

	/**
	 * The full-height measuring is inherited from MyGridView. This class adds none of its own.
	 */
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
