/*
 * Fetches a page of hot news for a content type, using the same NewsDefaultListRun.NewsResultBean
 * result class as NewsListRun.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class NewsHotListRun extends QuickRunObjectBase{

	public NewsHotListRun(int PageNumber, int contentTypeCode) {
		super(LURLInterface.GET_URL_HOT_GETLIST(PageNumber, contentTypeCode),null,NewsDefaultListRun.NewsResultBean.class);
	}
}
