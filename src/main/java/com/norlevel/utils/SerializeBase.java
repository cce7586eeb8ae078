package com.norlevel.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SerializeBase implements Serializable {
	/**
	 * Excluded from JSON output and from property copying so these methods never appear as fields.
	 */
	@JSONField(serialize=false)
	@CopyObjectUtils.CanCopy(isCanCopy=false)
	public SerializeBase fromJSON(String jsonMsg)
	{
		// Parses into a fresh instance of the runtime subclass, then copies its same-named
		// properties onto this object.
		SerializeBase parsed= JSON.parseObject(jsonMsg, getClass());   
		CopyObjectUtils.copySameBeanProperties(this, parsed);
		return  parsed;
	}
	@JSONField(serialize=false)
	@CopyObjectUtils.CanCopy(isCanCopy=false)
	public String toJSON()
	{
		return JSON.toJSONString(this);
	}
}
