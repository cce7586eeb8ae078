/*
 * Turns a response body into a result bean, trying fastjson first and falling back to building the
 * bean from the raw string.
 */
package com.norlevel.protocolbase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public class FastHttpResultParserBase implements IHttpParserBase {
	private Class<? extends HttpResultBeanBase> cls=null;
	
	public FastHttpResultParserBase(Class<? extends HttpResultBeanBase> cls)
	{
		this.cls=cls;
	}
	@Override
	public HttpResultBeanBase parserResult(String body) {
		// A null class falls back to the base bean type.
		if (cls == null) {
			cls = HttpResultBeanBase.class;
		}
		HttpResultBeanBase result;
		try {
			// InitStringFieldAsEmpty gives absent string fields an empty value instead of null.
			result = JSON.parseObject(body, cls,
					new Feature[] { Feature.InitStringFieldAsEmpty });
		} catch (Exception ex) {
			// Any parse failure makes a fresh instance, which then parses the body itself.
			result = createInstance(cls).initWithStr(body);
		}
		return result;
	}
	/**
	 * Uses the no-argument constructor and returns null if creating the instance fails.
	 */
	public static <T> T createInstance(Class<T> cls) {
		T instance = null;
		try {
			instance = cls.newInstance();
		} catch (Exception ex) {

		}
		return instance;
	}
}
