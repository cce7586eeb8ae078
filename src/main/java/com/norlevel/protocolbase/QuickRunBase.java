/*
 * Builds a request run from an action, an optional packet and a result class, wrapping the class
 * in the fastjson parser.
 */
package com.norlevel.protocolbase;

public class QuickRunBase extends HttpRunBase {

	public QuickRunBase(String urlAction, IHttpPacketBase packet, Class<? extends HttpResultBeanBase> cls) {
		// A null packet becomes an empty post body packet built from two nulls.
		super(urlAction, (packet==null)?new HttpPostObjBodyPacketBase(null, null):packet, new FastHttpResultParserBase(cls));
	}

}
