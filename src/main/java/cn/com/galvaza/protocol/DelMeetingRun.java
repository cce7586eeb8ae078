/*
 * Builds the request URL from Id and passes it, with a null second argument and the empty
 * DelMeetingResultBean class, to the superclass.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 删除会议信息
 */
public class DelMeetingRun extends QuickRunObjectBase {

	public DelMeetingRun(String Id) {
		super(LURLInterface.GET_URL_DEL(Id), null, DelMeetingResultBean.class);
	}

	public static class DelMeetingResultBean extends HttpResultBeanBase {

		public DelMeetingResultBean() {
		}

	}
}
