/*
 * Lists meetings for a date, optionally for one user, with both values folded into the
 * LURLInterface address. Each MeetingRecListItem keeps the meeting's fields as strings and adds
 * helpers that read ScheduledStart and ScheduledEnd in FORMAT. Two helpers return the hour and
 * minute as text. The others turn the strings into day-start milliseconds, cached in startTime and
 * endTime. Those caches and several computed members carry JSONField(serialize=false), so fastjson
 * leaves them out when it writes an item.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class MeetingRecListRun extends QuickRunObjectBase{
	/**
	 * Passes an empty string as userId to the two-argument constructor.
	 */
	public MeetingRecListRun(String date) {
		this(date,"");
	}

	public MeetingRecListRun(String date, String userId) {
		super(LURLInterface.GET_URL_MEETING_REC_GETLIST(date,userId),null, MeetingRecListResultBean.class);
	}

	public static class MeetingRecListResultBean extends HttpResultBeanBase{
		private List<MeetingRecListItem> listData  = new Stack<MeetingRecListRun.MeetingRecListItem>();

		public List<MeetingRecListItem> getListData() {
			return listData;
		}

		public void setListData(List<MeetingRecListItem> listData) {
			this.listData = listData;
		}

	}

	/**
	 * Serializable works here because every field is either a String or a long.
	 */
	public static class MeetingRecListItem implements Serializable{
		//2015/8/8 10:00:00
		public static final String FORMAT = "yyyy/M/d H:mm:ss";
		/**
		 * HH pads output hours to two digits, so a parsed hour 9 prints as 09. On input, FORMAT's
		 * single H also accepts a one-digit hour.
		 */
		public static final String FORMAT_HM = "HH:mm";
		private String ValueId;
		private String Name;
		private String MeetingType;
		private String ScheduledStart;
		private String ScheduledEnd;
		private String RimderTime;
		private String RoomId;
		private String Location;
		private String StatusCode;
		private String HostName;
		private String ContactUser;
		private String OtherMember;

		private String MeetingContent;
		private String OwningUser;
		private String CreatedBy;
		private String CreatedOn;

		private String ModifiedBy;
		private String ModifiedOn;
		private String InviteQty;
		private String JoinQty;
		private String AcceptQty;
		private String SpeakQty;
		/**
		 * startTime and endTime cache the results of _getTime, and 0 means not yet computed. A
		 * string that fails to parse yields 0, so it is parsed again on every later call.
		 */
		@JSONField(serialize=false)
		private long startTime =0;
		@JSONField(serialize=false)
		private long endTime =0;

		public String getValueId() {
			return ValueId;
		}

		public void setValueId(String valueId) {
			ValueId = valueId;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getMeetingType() {
			return MeetingType;
		}

		public void setMeetingType(String meetingType) {
			MeetingType = meetingType;
		}

		public String getScheduledStart() {
			return ScheduledStart;
		}

		public void setScheduledStart(String scheduledStart) {
			ScheduledStart = scheduledStart;
		}

		public String getScheduledEnd() {
			return ScheduledEnd;
		}

		public void setScheduledEnd(String scheduledEnd) {
			ScheduledEnd = scheduledEnd;
		}

		public String getRimderTime() {
			return RimderTime;
		}

		public void setRimderTime(String rimderTime) {
			RimderTime = rimderTime;
		}

		public String getRoomId() {
			return RoomId;
		}

		public void setRoomId(String roomId) {
			RoomId = roomId;
		}

		public String getLocation() {
			return Location;
		}

		public void setLocation(String location) {
			Location = location;
		}

		public String getStatusCode() {
			return StatusCode;
		}

		public void setStatusCode(String statusCode) {
			StatusCode = statusCode;
		}

		public String getHostName() {
			return HostName;
		}

		public void setHostName(String hostName) {
			HostName = hostName;
		}

		public String getContactUser() {
			return ContactUser;
		}

		public void setContactUser(String contactUser) {
			ContactUser = contactUser;
		}

		public String getOtherMember() {
			return OtherMember;
		}

		public void setOtherMember(String otherMember) {
			OtherMember = otherMember;
		}

		public String getMeetingContent() {
			return MeetingContent;
		}

		public void setMeetingContent(String meetingContent) {
			MeetingContent = meetingContent;
		}

		public String getOwningUser() {
			return OwningUser;
		}

		public void setOwningUser(String owningUser) {
			OwningUser = owningUser;
		}

		public String getCreatedBy() {
			return CreatedBy;
		}

		public void setCreatedBy(String createdBy) {
			CreatedBy = createdBy;
		}

		public String getCreatedOn() {
			return CreatedOn;
		}

		public void setCreatedOn(String createdOn) {
			CreatedOn = createdOn;
		}

		public String getModifiedBy() {
			return ModifiedBy;
		}

		public void setModifiedBy(String modifiedBy) {
			ModifiedBy = modifiedBy;
		}

		public String getModifiedOn() {
			return ModifiedOn;
		}

		public void setModifiedOn(String modifiedOn) {
			ModifiedOn = modifiedOn;
		}

		public String getInviteQty() {
			return InviteQty;
		}

		public void setInviteQty(String inviteQty) {
			InviteQty = inviteQty;
		}

		public String getJoinQty() {
			return JoinQty;
		}

		public void setJoinQty(String joinQty) {
			JoinQty = joinQty;
		}

		public String getAcceptQty() {
			return AcceptQty;
		}

		public void setAcceptQty(String acceptQty) {
			AcceptQty = acceptQty;
		}

		public String getSpeakQty() {
			return SpeakQty;
		}

		public void setSpeakQty(String speakQty) {
			SpeakQty = speakQty;
		}

		//2016/3/14 0:00:00
		@JSONField(serialize=false)
		public String getScheduledStart2HM() {
			// For example, a ScheduledStart of 2015/8/8 10:00:00 parses with FORMAT and comes back
			// as 10:00. Text that does not match FORMAT is returned unchanged.
			return getTime(ScheduledStart);
		}

		public String getScheduledEnd2HM() {
			return getTime(ScheduledEnd);
		}

		/**
		 * New SimpleDateFormat instances are made on each call rather than shared, because that
		 * class keeps mutable state between parses.
		 */
		@JSONField(serialize=false)
		private static String getTime(String date){
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(FORMAT); 
				Date d = sdf.parse(date);
				SimpleDateFormat sdf1 = new SimpleDateFormat(FORMAT_HM); 
				date = sdf1.format(d);
			} catch (ParseException e) {
			}
			// After a successful parse, date holds the HH:mm text. After a ParseException it still
			// holds the input string.
			return date;
		}
		/**
		 * Fills each cache on first need, then compares time inclusively with both ends. Both ends
		 * are midnights in the default time zone from _getTime, so time must be epoch milliseconds
		 * on the same scale.
		 */
		@JSONField(serialize=false)
		public boolean isBetween(long time){
			if(startTime == 0){
				startTime = _getTime(ScheduledStart);
			}
			if(endTime == 0){
				endTime = _getTime(ScheduledEnd);
			}
			return (time >= startTime && time <= endTime);
		}
		/**
		 * Uses the same lazy fill as isBetween, so whichever of the two runs first computes
		 * startTime once for both.
		 */
		@JSONField(serialize=false)
		public long getStartTime() {
			if(startTime == 0){
				startTime = _getTime(ScheduledStart);
			}
			return startTime;
		}
		/**
		 * Parses with FORMAT, then zeroes hour, minute and second in the default time zone. For
		 * example, 2015/8/8 10:00:00 becomes the millisecond of local 2015/8/8 00:00:00.
		 * Milliseconds are already 0 because FORMAT has no millisecond field. On ParseException it
		 * returns 0.
		 */
		@JSONField(serialize=false)
		private static long _getTime(String date){
			long l = 0;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(FORMAT); 
				Date d = sdf.parse(date);
				Calendar ca = Calendar.getInstance();
				ca.setTime(d);
				ca.set(Calendar.HOUR_OF_DAY, 0);
				ca.set(Calendar.MINUTE, 0);
				ca.set(Calendar.SECOND, 0);
				l = ca.getTime().getTime();
			} catch (ParseException e) {
			}
			return l;
		}
	}
}
