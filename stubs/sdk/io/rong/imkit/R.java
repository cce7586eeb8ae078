// Stand-in for the RongCloud IMKit SDK's resource class (not on a registry): io.rong.imkit.R.
// The app reads its own layouts with these ids, so each value equals cn.com.galvaza.oaact.R.id's.
package io.rong.imkit;

public final class R {
	public static final class id {
		public static final int info = 0x7f080095;
		public static final int title = 2131231641;
	}
}
