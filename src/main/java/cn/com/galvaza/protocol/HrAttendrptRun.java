/*
 * Requests the attendance report for one year and month, both passed as strings in the URL. The
 * reply is a bare base result.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class HrAttendrptRun extends QuickRunObjectBase {
	public HrAttendrptRun(String AttendYear, String AttendMonth) {
		super(LURLInterface.GET_HR_ATTENDRPT(AttendYear,AttendMonth), null, HrAttendrptResultBean.class);
	}

	public static class HrAttendrptResultBean extends HttpResultBeanBase {
	}
}
