/*
 * Builds the request URL from objectid and objTypeCode, passes a null second argument and reads
 * the reply as HttpResultBeanBase.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 点赞操作
 */
public class DoLikeRun extends QuickRunObjectBase {

	public DoLikeRun(String objectid, String objTypeCode) {
		super(LURLInterface.GET_URL_LIKE(objectid, objTypeCode), null, HttpResultBeanBase.class);
	}
}
