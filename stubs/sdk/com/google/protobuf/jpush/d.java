// Stand-in for the protobuf-lite runtime bundled in the JPush SDK (not on a registry):
// com.google.protobuf.jpush.d, a reader of protobuf wire data from a byte array (CodedInputStream).
package com.google.protobuf.jpush;

public class d {
	private final byte[] buffer;
	private int pos;
	private int limit;

	public d(byte[] buffer) {
		this.buffer = buffer;
		this.limit = buffer.length;
	}

	/**
	 * The next tag, or 0 at the end of the input (or of the current sub-message).
	 */
	public int a() {
		if (pos >= limit)
			return 0;
		return (int) readVarint();
	}

	/**
	 * Reads a length-delimited sub-message into builder.
	 */
	public void a(l builder, g extensionRegistry) {
		int length = (int) readVarint();
		if (length < 0 || length > limit - pos)
			throw new IllegalStateException("truncated message");
		int oldLimit = limit;
		limit = pos + length;
		builder.b(this, extensionRegistry);
		pos = limit;
		limit = oldLimit;
	}

	/**
	 * Skips the field of tag; false for an end-group tag (nothing more to read here).
	 */
	public boolean b(int tag) {
		switch (tag & 7) {
		case 0:
			readVarint();
			return true;
		case 1:
			skip(8);
			return true;
		case 2:
			skip((int) readVarint());
			return true;
		case 3:
			// a group: skip fields up to its end-group tag
			while (true) {
				int t = a();
				if (t == 0 || !b(t))
					break;
			}
			return true;
		case 4:
			return false;
		case 5:
			skip(4);
			return true;
		default:
			throw new IllegalStateException("bad wire type");
		}
	}

	/**
	 * Failures throw IllegalStateException here; protobuf's CodedInputStream throws
	 * InvalidProtocolBufferException, a checked IOException, instead.
	 */
	private long readVarint() {
		long result = 0;
		for (int shift = 0; shift < 64; shift += 7) {
			if (pos >= limit)
				throw new IllegalStateException("truncated message");
			byte b = buffer[pos++];
			result |= (long) (b & 0x7f) << shift;
			if ((b & 0x80) == 0)
				return result;
		}
		throw new IllegalStateException("malformed varint");
	}

	private void skip(int n) {
		if (n < 0 || n > limit - pos)
			throw new IllegalStateException("truncated message");
		pos += n;
	}
}
