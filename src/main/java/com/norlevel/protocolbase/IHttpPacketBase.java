/*
 * Supplies a request's data as two maps: one for uploads and one for plain data.
 */
package com.norlevel.protocolbase;

import java.util.IdentityHashMap;
import java.util.Map;

public interface IHttpPacketBase {
	/**
	 * Being identity-based, it can hold two equal but separate key strings together.
	 */
	public IdentityHashMap<String, Object> getUploadPacket();
	
	public Map<String, Object> getDataPacket();
}
