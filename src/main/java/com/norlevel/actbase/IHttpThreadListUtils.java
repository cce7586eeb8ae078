package com.norlevel.actbase;

import com.norlevel.protocolbase.HttpRunBase;

/**
 * Keeps the running requests of one listener by id.
 */
public interface IHttpThreadListUtils {
	public void quickHttpRequest(int id, HttpRunBase run);

	public void quickHttpRequest(int id, HttpRunBase run, Object requestObj);

	public void removeHttpThread(int id);

	public void removeAll();

	/**
	 * True when this listener keeps no running request.
	 */
	public boolean isEmpty();
}
