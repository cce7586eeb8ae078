// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.l, the message builder interface (MessageLite.Builder).
package com.google.protobuf.jpush;

public interface l {
	/**
	 * Merges the fields read from input into this builder.
	 */
	l b(d input, g extensionRegistry);
}
