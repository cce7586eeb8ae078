package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

/**
 * Shares one URL with UploadReportRun, here called with no id argument; only the file map is sent.
 */
public class UploadShareRun extends QuickRunObjectBase {

	public UploadShareRun(
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_REPORT_UPLOAD(), null, fileParams, UploadShareResultBean.class);

	}
	public static class UploadShareResultBean extends HttpResultBeanBase{
		
	}
}
