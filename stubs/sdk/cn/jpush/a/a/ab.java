// Stand-in for a message class inside the JPush SDK (not on a registry): cn.jpush.a.a.ab, field 2 of z.
// Its own fields are not known, so it holds none.
package cn.jpush.a.a;

public final class ab {
	private static final ab defaultInstance = new ab();

	ab() {
	}

	public static ab a() {
		return defaultInstance;
	}

	/**
	 * A new empty builder.
	 */
	public static ac ad() {
		return new ac();
	}

	/**
	 * A builder starting from prototype.
	 */
	public static ac a(ab prototype) {
		return ad().a(prototype);
	}
}
