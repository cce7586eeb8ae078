package com.norlevel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class MyDeviceBaseUtils {
	/** The versionName of this app, "" when it cannot be read. */
	public static String getCurrAppVer(Context context) {
		// Any failure, such as the package not being found, gives "" rather than an exception.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName is null when the app does not set one.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
