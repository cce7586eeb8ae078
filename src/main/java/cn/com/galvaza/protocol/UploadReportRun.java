/*
 * Uploads a report's files to the URL built from worklogid, with null plain parameters, and reads
 * the reply as a plain HttpResultBeanBase.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadReportRun extends QuickRunObjectBase {

	public UploadReportRun(String worklogid,
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_REPORT_UPLOAD(worklogid), null, fileParams, HttpResultBeanBase.class);

	}
}
