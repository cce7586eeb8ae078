/*
 * Removes every leading U+FEFF byte-order mark from a string; null is returned unchanged.
 */
package com.norlevel.utils;

public class BOMUTF8Utils {
	static public String DelBOMUTF8(String s) {
		try {
			while (s != null && s.startsWith("\uFEFF")) {
				s = s.substring(1);
			}
		} catch (Exception e) {

		}
		return s;
	}
}
