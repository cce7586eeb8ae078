/*
 * Holds shared result-code constants, each annotated so fastjson does not serialize it.
 */
package com.norlevel.protocolbase;

import com.alibaba.fastjson.annotation.JSONField;

public interface IResultCode {

	/**
	 * Interface fields are implicitly static, so implementers share them.
	 */
	@JSONField(serialize = false)
	public final int CODE_200=200;
	
	@JSONField(serialize = false)
	public final int CODE_401=401;
	
	@JSONField(serialize = false)
	public final int CODE_801=801;
	
}
