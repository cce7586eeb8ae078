/*
 * Turns a response body string into a result bean.
 */
package com.norlevel.protocolbase;

public interface IHttpParserBase {
	public HttpResultBeanBase parserResult(String body);
}
