// Stand-in for a builder class inside the JPush SDK (not on a registry): cn.jpush.a.a.ae, builds ad.
package cn.jpush.a.a;

import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public final class ae extends i {
	private ad result = ad.a();

	ae() {
	}

	/**
	 * Merges other in; ad has no fields, so a non-default message simply replaces the default.
	 */
	public final ae a(ad other) {
		if (other != ad.a())
			result = other;
		return this;
	}

	public final ad b() {
		return result;
	}

	// ad has no known fields: every field read is skipped.
	private ae c(d input, g extensionRegistry) {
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
		return new ae().a(result);
	}

	@Override
	public final com.google.protobuf.jpush.b d() {
		return new ae().a(result);
	}
}
