/*
 * Fetches the Wi-Fi attendance settings list and models each entry as a name, an address, a
 * connected quantity and an id, plus a local Checked flag that starts false. The result bean can
 * test whether an entry with the same name and address, ignoring case, is already present.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 获取打卡规则----wifi(获得所有可用的wifilist)
 * 
 *
 */
public class AttendsettingsWifiListRun extends QuickRunObjectBase
{

	public AttendsettingsWifiListRun()
	{
		super(LURLInterface.GET_HR_ATTENDSETTINGS_WIFI_GETLIST(), null,
				AttendWifiSettingsResultBean.class);
	}

	public static class AttendWifiSettingsResultBean extends
			HttpResultBeanBase
	{
		private List<AttendWifiSettingsItem> data = new Stack<AttendWifiSettingsItem>();

		public List<AttendWifiSettingsItem> getData()
		{
			return data;
		}

		public void setData(List<AttendWifiSettingsItem> data)
		{
			this.data = data;
		}

		/**
		 * Scans the list in order and matches only when both the address and the name are equal
		 * after lower-casing. For example, "AA:BB" with "Lab" matches "aa:bb" with "LAB". It stops
		 * at the first match and returns false for an empty list. Both items need a non-null name
		 * and address, because each is lower-cased directly.
		 */
		public boolean contains(AttendWifiSettingsItem it)
		{
			boolean b = false;
			for (AttendWifiSettingsItem old : getData())
			{
				if (old.getAddress().toLowerCase()
						.equals(it.getAddress().toLowerCase())
						&& old.getName().toLowerCase()
								.equals(it.getName().toLowerCase()))
				{
					b = true;
					break;
				}
			}
			return b;
		}
	}

	public static class AttendWifiSettingsItem
	{
		private String name;
		private String address;
		private String connectedQty;
		private String attendwifiid;
		/**
		 * Checked is not part of the match in contains and changes only through setChecked.
		 */
		private boolean Checked = false;

		public boolean getChecked()
		{
			return Checked;
		}

		public void setChecked(boolean isChecked)
		{
			Checked = isChecked;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getAddress()
		{
			return address;
		}

		public void setAddress(String address)
		{
			this.address = address;
		}

		public String getConnectedQty()
		{
			return connectedQty;
		}

		public void setConnectedQty(String connectedQty)
		{
			this.connectedQty = connectedQty;
		}

		public String getAttendwifiid()
		{
			return attendwifiid;
		}

		public void setAttendwifiid(String attendwifiid)
		{
			this.attendwifiid = attendwifiid;
		}

	}
}
