// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.b, the abstract builder (AbstractMessageLite.Builder).
package com.google.protobuf.jpush;

public abstract class b implements l {
	/**
	 * Merges the fields read from input into this builder.
	 */
	public abstract b a(d input, g extensionRegistry);

	/**
	 * A copy of this builder.
	 */
	public abstract b d();
}
