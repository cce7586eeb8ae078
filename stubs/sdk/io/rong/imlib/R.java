// Stand-in for the RongCloud IMLib SDK's resource class (not on a registry): io.rong.imlib.R.
// The app reads its own layouts with this id, so the value equals cn.com.galvaza.oaact.R.id.text.
package io.rong.imlib;

public final class R {
	public static final class id {
		public static final int text = 2131231632;
	}
}
