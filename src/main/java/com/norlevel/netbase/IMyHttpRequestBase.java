/*
 * Shared request contract: add cookies before sending, read response cookies, then close.
 */
package com.norlevel.netbase;

import java.util.List;

import org.apache.http.cookie.Cookie;

public interface IMyHttpRequestBase {
	public void addRequestCookie(Cookie value);
	
	public List<Cookie> getResponseCookies();

	/** 关闭 **/
	public void close();
}
