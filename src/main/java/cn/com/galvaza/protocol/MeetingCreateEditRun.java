/*
 * Builds the parameters for creating or editing a meeting and passes them to QuickRunObjectBase,
 * together with an address from LURLInterface and the result bean class.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class MeetingCreateEditRun extends QuickRunObjectBase{
	public MeetingCreateEditRun(String meetingId, String RoomId, String ScheduledStart, String ScheduledEnd, final String name,final String descripition, String reminderTime, String Location, String invtee) {
		super(
				LURLInterface.GET_URL_MEETING_INFO_ADD(),
				new HashMap<String, Object>(){
					// HashMap is Serializable, so this anonymous subclass is too, and a fixed
					// serialVersionUID keeps its serialization id stable.
					private static final long serialVersionUID = 1L;
					{
						// The same meetingId is stored under three keys at once, and HashMap keeps
						// a null meetingId as a null value under each key.
						put("valueId", meetingId);
						put("id", meetingId);
						put("meetingId", meetingId);
						put("RoomId", RoomId);
						put("ScheduledStart", ScheduledStart);
						put("ScheduledEnd", ScheduledEnd);
						put("descripition", descripition);
						put("name", name);
						put("Location", Location);
						put("reminderTime", reminderTime);
						put("invtee", invtee);
					}},
				MeetingCreateEditResultBean.class
				);
	}

	public static class MeetingCreateEditResultBean extends HttpResultBeanBase{
	}
}
