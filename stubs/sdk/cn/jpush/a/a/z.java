// Stand-in for a message class inside the JPush SDK (not on a registry): cn.jpush.a.a.z, built by aa,
// holding two optional sub-messages (field 1: ad, field 2: ab).
package cn.jpush.a.a;

import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.j;

public final class z {
	private static final z defaultInstance = new z();

	// presence bits: 1 = c set, 2 = d set
	int b;
	ad c;
	ab d;

	private z() {
		c = ad.a();
		d = ab.a();
	}

	z(aa builder, byte unused) {
	}

	public static z a() {
		return defaultInstance;
	}

	/**
	 * A new empty builder.
	 */
	public static aa h() {
		return aa.access$5800();
	}

	/**
	 * Parses a message from input.
	 */
	public static z a(d input, g extensionRegistry) throws j {
		aa builder = h();
		builder.b(input, extensionRegistry);
		return aa.access$5300(builder);
	}

	/**
	 * No required fields, so always initialized.
	 */
	public final boolean g() {
		return true;
	}

	public final boolean b() {
		return (b & 1) == 1;
	}

	public final ad d() {
		return c;
	}

	public final boolean e() {
		return (b & 2) == 2;
	}

	public final ab f() {
		return d;
	}
}
