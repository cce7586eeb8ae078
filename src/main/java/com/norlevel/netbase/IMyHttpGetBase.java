/*
 * Declares three GET variants on a URL plus a string map, returning the raw entity, the body
 * bytes, or the whole response.
 */
package com.norlevel.netbase;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public interface IMyHttpGetBase extends IMyHttpRequestBase{

	public HttpEntity getHttpToEntity(final String strUrl, Map<String, String> map);
	
	public byte[] getHttpToByte(final String strUrl, Map<String, String> map);

	public HttpResponse getHttpToResponse(final String strUrl, Map<String, String> map);
}
