/*
 * Requests one page of events on a date and maps the reply into ActivityEventGetlistResultBean,
 * whose list holds ActivityEventGetlistItem rows. LURLInterface builds the URL with the page
 * number, a fixed 15 rows per page and the date; no request body is sent. Each item can turn its
 * start into a short label for a calendar day through getDate2Time.
 */
package cn.com.galvaza.protocol;

import com.norlevel.ioscalendar.HDataItem;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * One page (15) of the user's events on a day ("yyyy-MM-dd"), ordered by time.
 */
public class ActivityEventGetlistRun extends QuickRunObjectBase {
	public ActivityEventGetlistRun(int pageNumber, String date) {
		super(LURLInterface.GET_URL_EVENT_GETLIST(pageNumber, date), null, ActivityEventGetlistResultBean.class);
	}

	public static class ActivityEventGetlistResultBean extends HttpResultBeanBase {
		/**
		 * Starts as an empty list, so a reply without rows still yields a non-null list unless
		 * setListData is given null.
		 */
		private List<ActivityEventGetlistItem> listData = new Stack<ActivityEventGetlistItem>();

		public List<ActivityEventGetlistItem> getListData() {
			return listData;
		}

		public void setListData(List<ActivityEventGetlistItem> listData) {
			this.listData = listData;
		}
	}

	/** An event on the asked day; start and end are "yyyy-MM-dd HH:mm". */
	public static class ActivityEventGetlistItem {
		private String id;
		private String subject;
		private String description;
		private String location;
		private String start;
		private String end;
		private String isalldayevent;

		/** "全天" for an all-day event or one that began on an earlier day, else its start "HH:mm". */
		public String getDate2Time(HDataItem day) {
			// Any one of these gives "全天": isalldayevent exactly "true" (case counts), a null
			// start, a start under 16 characters (which also keeps substring from throwing), or a
			// day whose getYMD() is not the start's prefix. A null day skips that last test.
			if ("true".equals(isalldayevent) || start == null || start.length() < 16
					|| (day != null && !start.startsWith(day.getYMD()))) {
				return "全天";
			}
			// Characters 11 to 15 of "yyyy-MM-dd HH:mm" are the time: a start ending " 09:30"
			// gives "09:30".
			return start.substring(11, 16);
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getEnd() {
			return end;
		}

		public void setEnd(String end) {
			this.end = end;
		}

		public String getIsalldayevent() {
			return isalldayevent;
		}

		public void setIsalldayevent(String isalldayevent) {
			this.isalldayevent = isalldayevent;
		}
	}
}
