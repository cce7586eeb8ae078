/*
 * Lists meetings between a start time and an end time, optionally narrowed by search and scope.
 * Each entry reuses MeetingRecListRun.MeetingRecListItem, so the time helpers there work on these
 * results too.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class MettingRecRun extends QuickRunObjectBase{

	/**
	 * The two-argument form sends empty strings for search and scope.
	 */
	public MettingRecRun(String startTime, String endTime) {
		this(startTime,endTime,"","");
	}

	public MettingRecRun(String startTime, String endTime,
			String search,
			String scope) {
		super(LURLInterface.GET_URL_MEETING_REC(startTime,endTime,search,scope),null, MettingRecResultBean.class);
	}

	public static class MettingRecResultBean extends HttpResultBeanBase{
		private List<MeetingRecListRun.MeetingRecListItem> listData = new Stack<MeetingRecListRun.MeetingRecListItem>();

		public List<MeetingRecListRun.MeetingRecListItem> getListData() {
			return listData;
		}

		public void setListData(List<MeetingRecListRun.MeetingRecListItem> listData) {
			this.listData = listData;
		}


	}
}
