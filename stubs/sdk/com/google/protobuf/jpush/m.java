// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.m, a message missing required fields (UninitializedMessageException).
package com.google.protobuf.jpush;

public class m extends RuntimeException {
	public m() {
		super("Message was missing required fields.");
	}
}
