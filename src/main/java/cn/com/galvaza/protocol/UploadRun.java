/*
 * Uploads files to the URL built from serverid, with null plain parameters; the identity map lets
 * separate String keys with equal text coexist, and replies map to UploadResultBean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadRun extends QuickRunObjectBase {

	public UploadRun(String serverid,
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_UPLOAD(serverid), null, fileParams, UploadResultBean.class);

	}
	public static class UploadResultBean extends HttpResultBeanBase{
		
	}
}
