/*
 * Fetches the list of attendance locations with a parameterless request. The reply is mapped into
 * AttendSettingsResultBean, whose data list holds one AttendSettingsItem per location with its
 * name, location text and id.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 获取打卡规则----考勤地点列表
 */
public class AttendsettingsListRun extends QuickRunObjectBase {
	public AttendsettingsListRun() {
		super(LURLInterface.GET_HR_ATTENDSETTINGS_GETLIST(), null, AttendSettingsResultBean.class);
	}

	public static class AttendSettingsResultBean extends HttpResultBeanBase {
		/**
		 * Empty by default, so callers get an empty list rather than null when the reply has no
		 * rows.
		 */
		private List<AttendSettingsItem> data = new Stack<AttendSettingsItem>();

		public List<AttendSettingsItem> getData() {
			return data;
		}

		public void setData(List<AttendSettingsItem> data) {
			this.data = data;
		}
	}

	public static class AttendSettingsItem {
		private String Name;
		private String Location;
		private String AttendLocationId;

		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getLocation() {
			return Location;
		}
		public void setLocation(String location) {
			Location = location;
		}
		public String getAttendLocationId() {
			return AttendLocationId;
		}
		public void setAttendLocationId(String attendLocationId) {
			AttendLocationId = attendLocationId;
		}
	}
}
