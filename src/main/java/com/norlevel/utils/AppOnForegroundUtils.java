/*
 * Reports whether the calling app is in the foreground. It scans the system's running-process list
 * for a process whose name equals the app's package name and whose importance is foreground.
 */
package com.norlevel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class AppOnForegroundUtils {
	public AppOnForegroundUtils() {
	}

	public static boolean isAppOnForeground(Activity act) {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) act
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		String packageName = act.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list makes the method answer false.
		if (appProcesses == null)
			return isOnForeground;

		// Other processes of the same app, whose names differ from the package name, are not
		// matched.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}
}
