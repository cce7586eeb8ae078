package cn.jpush.a.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;

import org.junit.Test;

/**
 * aa builds message z from protobuf bytes: field 1 (tag 10) and field 2 (tag 18), each an
 * embedded message.
 */
public class AaTest {
	@Test
	public void parsesBothFieldsOrOne() throws Exception {
		// Field 1 is an empty embedded message (length 0); field 2 is two bytes, a varint field 1
		// set to 1.
		z both = z.a(new d(new byte[] { 10, 0, 18, 2, 8, 1 }), new g());
		assertTrue(both.b());
		assertTrue(both.e());

		// field 2 only; an unknown varint field 3 is skipped
		z second = z.a(new d(new byte[] { 24, 5, 18, 0 }), new g());
		assertFalse(second.b());
		assertTrue(second.e());
	}
}
