/*
 * Requests an attendance report for a given year, month and user. The reply is a list of items,
 * each holding an Attend value, a field name and a list of day strings.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 考勤排行
 * 
 *
 */
public class AttendrptRun extends QuickRunObjectBase
{

	public AttendrptRun(String AttendYear, String AttendMonth, String userId)
	{
		// Year and month reach the URL as strings unchecked, and the request body is null.
		super(
				LURLInterface.GETattendrpt_serarch(AttendYear, AttendMonth,
						userId), null, AttendrptResultBean.class);
	}

	public static class AttendrptResultBean extends HttpResultBeanBase
	{
		private List<AttendItem> listData = new Stack<AttendItem>();

		public List<AttendItem> getListData()
		{
			return listData;
		}

		public void setListData(List<AttendItem> listData)
		{
			this.listData = listData;
		}
	}

	public static class AttendItem
	{
		private String Attend;
		private String fieldName;
		/**
		 * Defaults to an empty list, so an item whose reply has no days still returns a list.
		 */
		private List<String> days = new Stack<String>();

		public String getAttend()
		{
			return Attend;
		}

		public void setAttend(String attend)
		{
			Attend = attend;
		}

		public String getFieldName()
		{
			return fieldName;
		}

		public void setFieldName(String fieldName)
		{
			this.fieldName = fieldName;
		}

		public List<String> getDays()
		{
			return days;
		}

		public void setDays(List<String> days)
		{
			this.days = days;
		}
	}
}
