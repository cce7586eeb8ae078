/*
 * Fetches the attachments for pid, using AttacheFileRun.AttacheFileResultBean as the result class
 * and no parameter map.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class NewsAttacheFileRun extends QuickRunObjectBase{
	public NewsAttacheFileRun(String pid) {
		super(LURLInterface.GET_NEWS_ATTACHEFILES(pid),null,AttacheFileRun.AttacheFileResultBean.class);
	}
}
