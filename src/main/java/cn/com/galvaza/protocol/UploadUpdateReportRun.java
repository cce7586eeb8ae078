/*
 * Sends updated report files to the report-update URL for worklogid, with no plain parameters, and
 * reads the reply as a plain HttpResultBeanBase.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadUpdateReportRun extends QuickRunObjectBase {

	public UploadUpdateReportRun(String worklogid,
			IdentityHashMap<String, Object> fileParams) {
		super(LURLInterface.GET_URL_REPORT_UPDATE(worklogid), null, fileParams, HttpResultBeanBase.class);

	}
}
