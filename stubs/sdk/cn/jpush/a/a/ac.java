// Stand-in for a builder class inside the JPush SDK (not on a registry): cn.jpush.a.a.ac, builds ab.
package cn.jpush.a.a;

import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public final class ac extends i {
	private ab result = ab.a();

	ac() {
	}

	/**
	 * Merges other in; ab has no fields, so a non-default message simply replaces the default.
	 */
	public final ac a(ab other) {
		if (other != ab.a())
			result = other;
		return this;
	}

	public final ab b() {
		return result;
	}

	// ab has no known fields: every field read is skipped.
	private ac c(d input, g extensionRegistry) {
		while (true) {
			int tag = input.a();
			if (tag == 0 || !input.b(tag))
				return this;
		}
	}

	@Override
	public final com.google.protobuf.jpush.b a(d input, g extensionRegistry) {
		return c(input, extensionRegistry);
	}

	@Override
	public final l b(d input, g extensionRegistry) {
		return c(input, extensionRegistry);
	}

	@Override
	public final i c() {
		return new ac().a(result);
	}

	@Override
	public final com.google.protobuf.jpush.b d() {
		return new ac().a(result);
	}
}
