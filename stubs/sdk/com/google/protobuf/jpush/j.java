// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.j, bad or incomplete message data (InvalidProtocolBufferException).
package com.google.protobuf.jpush;

import java.io.IOException;

public class j extends IOException {
	public j(String message) {
		super(message);
	}
}
