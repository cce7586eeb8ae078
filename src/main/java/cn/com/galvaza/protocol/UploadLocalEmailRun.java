/*
 * Sends an upload request to the local-email URL built from fileid, with only the file map and no
 * plain parameters, and reads the reply as the empty UploadResultBean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadLocalEmailRun extends QuickRunObjectBase {

	public UploadLocalEmailRun(String fileid,
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_UPLOAD_LOCAL_EMAIL(fileid), null, fileParams, UploadResultBean.class);

	}
	public static class UploadResultBean extends HttpResultBeanBase{
		
	}
}
