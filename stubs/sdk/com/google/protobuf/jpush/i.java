// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.i, the generated builder base (GeneratedMessageLite.Builder).
package com.google.protobuf.jpush;

public abstract class i extends b {
	/**
	 * A copy of this builder.
	 */
	public abstract i c();
}
