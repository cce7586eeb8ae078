package com.norlevel.protocolbase;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Base of the Run classes: a URL, optional form fields and file parts, and the bean class that
 * the reply is parsed into (null means HttpResultBeanBase).
 */
public class QuickRunObjectBase extends QuickRunBase {

	public QuickRunObjectBase(String url) {
		this(url, null, null, null);
	}

	public QuickRunObjectBase(String url, Map<String, Object> form) {
		this(url, form, null, null);
	}

	// The only 3-argument form, so super(url, null, X.class) stays unambiguous.
	public QuickRunObjectBase(String url, Map<String, Object> form, Class<? extends HttpResultBeanBase> cls) {
		this(url, form, null, cls);
	}

	public QuickRunObjectBase(String url, Map<String, Object> form, IdentityHashMap<String, Object> files,
			Class<? extends HttpResultBeanBase> cls) {
		super(url, new HttpPostObjBodyPacketBase(form, files), cls);
	}
}
