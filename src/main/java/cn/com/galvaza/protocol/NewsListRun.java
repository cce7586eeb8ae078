/*
 * Fetches a page of news for a tag, search text and content type, with
 * NewsDefaultListRun.NewsResultBean as the result class.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class NewsListRun extends QuickRunObjectBase{
	/**
	 * Leaving out Search sends an empty string in its place.
	 */
	public NewsListRun(int PageNumber, String tag, int contentTypeCode) {
		this(PageNumber, tag, "",contentTypeCode);
	}

	public NewsListRun(int PageNumber, String tag, String Search,
			int contentTypeCode) {
		super(LURLInterface.GET_URL_NEWS_GETLIST(PageNumber, tag, Search,contentTypeCode),null,NewsDefaultListRun.NewsResultBean.class);
	}
}
