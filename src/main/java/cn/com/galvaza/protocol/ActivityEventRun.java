package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * Asks which days from startTime to endTime ("yyyy-MM-dd") have events of the user.
 */
public class ActivityEventRun extends QuickRunObjectBase {
	/**
	 * Both bounds go into the URL as given, each URL-encoded by LURLInterface.
	 */
	public ActivityEventRun(String startTime, String endTime) {
		super(LURLInterface.GET_URL_EVENT_STATUS(startTime, endTime), null, ActivityEventResultBean.class);
	}

	public static class ActivityEventResultBean extends HttpResultBeanBase {
		/** The days with events, "yyyy-MM-dd". */
		private List<String> listData = new Stack<String>();

		/**
		 * Starts empty, so it is never null unless setListData is given null.
		 */
		public List<String> getListData() {
			return listData;
		}

		public void setListData(List<String> listData) {
			this.listData = listData;
		}
	}
}
