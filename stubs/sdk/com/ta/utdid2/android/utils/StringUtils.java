// Stand-in for Alibaba UTDID's com.ta.utdid2.android.utils.StringUtils (not on a registry).
package com.ta.utdid2.android.utils;

public class StringUtils {
	/**
	 * True for null or "", as TextUtils.isEmpty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
