/*
 * Runs one fixed vibration pattern through the system vibrator service.
 */
package com.norlevel.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具
 * 
 * 
 */
public class VibratorUtils {

	/**
	 * 按固定的节奏震动一次
	 * */
	static public void vibrator(Context context) {
		Vibrator vibrator;
		vibrator = ((Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE));
		// Entries alternate off and on durations in milliseconds, and -1 disables repeating.
		vibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
	}

}
