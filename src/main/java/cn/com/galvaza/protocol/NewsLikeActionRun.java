/*
 * Sends an action for a news item, with the id and the action both folded into the LURLInterface
 * address. The result bean adds no fields.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class NewsLikeActionRun extends QuickRunObjectBase{
	public NewsLikeActionRun(String id, String action) {
		super(LURLInterface.GET_URL_NEWS_LIKEACTION(id,action),null, NewsLikeActionResultBean.class);
	}

	public static class NewsLikeActionResultBean extends HttpResultBeanBase{
		
	}
}
