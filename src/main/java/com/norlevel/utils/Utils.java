package com.norlevel.utils;

import android.content.Context;

public class Utils {
	/** dp to px for the screen density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 55dp at density 2.0 gives 110px, and 1dp at density 1.5 gives 2px.
		return Math.round(dpValue * scale);
	}
}
