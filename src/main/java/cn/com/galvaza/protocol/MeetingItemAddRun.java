/*
 * Adds an item to a meeting. The meeting id goes into the LURLInterface address, and the name and
 * description go into the parameter map.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class MeetingItemAddRun extends QuickRunObjectBase{
	public MeetingItemAddRun(String meetingId,final String name, final String description) {
		super(
				LURLInterface.GET_URL_MEETING_ITEM_ADD(meetingId),
				new HashMap<String, Object>(){
					{
						//{"name":"adf","description":"sdf"}
						put("name",name);
						put("description",description);
					}
				},
				MeetingItemResultBean.class);
	}

	/**
	 * This bean shares its simple name with the one in MeetingItemRun, but here data is a single
	 * MeetingItemRun.MeetingItem. It is created empty, so getData is non-null until it is
	 * replaced.
	 */
	public static class MeetingItemResultBean extends HttpResultBeanBase{
		private MeetingItemRun.MeetingItem data = new MeetingItemRun.MeetingItem();

		public MeetingItemRun.MeetingItem getData() {
			return data;
		}

		public void setData(MeetingItemRun.MeetingItem data) {
			this.data = data;
		}
	}
}
