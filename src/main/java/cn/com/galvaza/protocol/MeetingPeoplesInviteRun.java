/*
 * Sends one invitee string for a meeting. The meeting id goes into the LURLInterface address, the
 * invitee goes into the map, and the result bean adds no fields of its own.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class MeetingPeoplesInviteRun extends QuickRunObjectBase{
	public MeetingPeoplesInviteRun(String meetingId,final String invitee) {
		super(LURLInterface.GET_URL_MEETING_PEOPLES_INVITE(meetingId),
				new HashMap<String, Object>(){
					{
						put("invitee",invitee);
					}
				},
				MeetingPeoplesInviteResultBean.class
				);
	}
	
	public static class MeetingPeoplesInviteResultBean extends HttpResultBeanBase{
		//	 业务返回暂无数据
	}
}
