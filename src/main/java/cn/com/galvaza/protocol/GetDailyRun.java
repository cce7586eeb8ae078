/*
 * Requests one day's punch records for the current user and maps the reply into
 * GetDailyResultBean's list of DailyItem rows. The date goes into the query as "date", URL-encoded
 * by LURLInterface along with the session key; no body is sent. DailyItem keeps every value as a
 * string, codes included, so callers compare against strings such as "2" rather than numbers.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * The current user's punches of one day ("yyyy-MM-dd"), oldest first.
 */
public class GetDailyRun extends QuickRunObjectBase {
	public GetDailyRun(String date) {
		super(LURLInterface.GET_attend_daily(date), null, GetDailyResultBean.class);
	}

	public static class GetDailyResultBean extends HttpResultBeanBase {
		/**
		 * Empty rather than null by default, so a day with no punches loops zero times.
		 */
		private List<DailyItem> listData = new Stack<DailyItem>();

		public List<DailyItem> getListData() {
			return listData;
		}

		public void setListData(List<DailyItem> listData) {
			this.listData = listData;
		}
	}

	/**
	 * One punch. CheckType "2"/"3" are field punches; AbnormalCode "1" late, "2" early, "3" missed.
	 */
	public static class DailyItem {
		private String CheckType;
		private String Location;
		private String WifiName;
		private String CheckTime;
		private String AbnormalCode;

		public String getCheckType() {
			return CheckType;
		}
		public void setCheckType(String checkType) {
			CheckType = checkType;
		}
		public String getLocation() {
			return Location;
		}
		public void setLocation(String location) {
			Location = location;
		}
		public String getWifiName() {
			return WifiName;
		}
		public void setWifiName(String wifiName) {
			WifiName = wifiName;
		}
		public String getCheckTime() {
			return CheckTime;
		}
		public void setCheckTime(String checkTime) {
			CheckTime = checkTime;
		}
		public String getAbnormalCode() {
			return AbnormalCode;
		}
		public void setAbnormalCode(String abnormalCode) {
			AbnormalCode = abnormalCode;
		}
	}
}
