/*
 * Requests the body of one news content item by id. Its result bean adds no fields to
 * HttpResultBeanBase.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class NewsContentRun extends QuickRunObjectBase{
	public NewsContentRun(String id) {
		super(LURLInterface.GET_URL_NEWS_contentbody(id),null,NewsContentResultBean.class);
	}

	public static class NewsContentResultBean extends HttpResultBeanBase{
	}
}
