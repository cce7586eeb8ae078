package com.norlevel.protocolbase;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A POST packet: form fields, and file parts whose values are local paths (keys may repeat).
 * Either may be null.
 */
public class HttpPostObjBodyPacketBase implements IHttpPacketBase {
	private Map<String, Object> form;
	private IdentityHashMap<String, Object> files;

	public HttpPostObjBodyPacketBase(Map<String, Object> form, IdentityHashMap<String, Object> files) {
		this.form = form;
		this.files = files;
	}

	@Override
	public IdentityHashMap<String, Object> getUploadPacket() {
		return files;
	}

	@Override
	public Map<String, Object> getDataPacket() {
		return form;
	}
}
