// Stand-in for the RongCloud IMKit SDK 2.x (not on a registry): io.rong.imkit.emoticon.AndroidEmoji.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {
	/**
	 * The kit swaps emoji for image spans; the system font draws them itself, so the text is left as is.
	 */
	public static Spannable ensure(Spannable spannable) {
		return spannable;
	}
}
