package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

/**
 * Posts a new share (share_add); only the file map is sent.
 */
public class UploadShareRun extends QuickRunObjectBase {

	public UploadShareRun(
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_SHARE_ADD(), null, fileParams, UploadShareResultBean.class);

	}
	public static class UploadShareResultBean extends HttpResultBeanBase{
		
	}
}
