// Stand-in for the ExpandPopTabView library's KeyValueBean (package moved to com.expandtab; not on a
// registry): one choice of a filter list, key sent to the server, value shown.
package com.expandtab;

public class KeyValueBean {
	private String key;
	private String value;

	public KeyValueBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
