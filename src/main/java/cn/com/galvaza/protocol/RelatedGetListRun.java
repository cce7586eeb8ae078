/*
 * Fetches the list related to one item by id, reusing the news list result bean from
 * NewsDefaultListRun for the reply.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 获得相关资讯列表数据
 * 
 */
public class RelatedGetListRun extends QuickRunObjectBase {

	public RelatedGetListRun(String id) {
		super(LURLInterface.GET_URL_NEWS_RELATED_GETLIST(id), null,
				NewsDefaultListRun.NewsResultBean.class);
	}
}
