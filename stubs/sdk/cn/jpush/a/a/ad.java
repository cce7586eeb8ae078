// Stand-in for a message class inside the JPush SDK (not on a registry): cn.jpush.a.a.ad, field 1 of z.
// Its own fields are not known, so it holds none.
package cn.jpush.a.a;

public final class ad {
	private static final ad defaultInstance = new ad();

	ad() {
	}

	public static ad a() {
		return defaultInstance;
	}

	/**
	 * A new empty builder.
	 */
	public static ae p() {
		return new ae();
	}

	/**
	 * A builder starting from prototype.
	 */
	public static ae a(ad prototype) {
		return p().a(prototype);
	}
}
