/*
 * Describes the request that fetches one calendar event's details by id, and the shape its JSON
 * reply is read into. The constructor builds the URL from the id and gives the base class the
 * result type, so the reply becomes an EventGetDetailResultBean whose data field holds one
 * EventGetDetailItem. The item is a plain bean in which every scalar field is a String, including
 * dates, flags and numeric codes, so callers must parse or compare text themselves. The only
 * structured field is the invitee list, which reuses the item type of UnitandaddressRun.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * Each instance is one ready-to-run query and has no fields of its own beyond what the base class
 * keeps from the constructor.
 */
public class EventGetDetailRun extends QuickRunObjectBase {
	public EventGetDetailRun(String id) {
		// The id is used only inside the URL, no parameter map is passed, and the reply type is
		// fixed to EventGetDetailResultBean.
		super(LURLInterface.GET_URL_EVENT_GET(id), null,EventGetDetailResultBean.class);
	}

	/**
	 * The base type carries the common reply fields, and this class adds the single event under
	 * data.
	 */
	public static class EventGetDetailResultBean extends HttpResultBeanBase {
		/**
		 * Starts as an empty item, so getData() is non-null unless setData is given null.
		 */
		private EventGetDetailItem data= new EventGetDetailItem();

		public EventGetDetailItem getData() {
			return data;
		}

		public void setData(EventGetDetailItem data) {
			this.data = data;
		}
	}
	/**
	 * One event as the server sends it. Fields hold raw strings, so a flag such as isalldayevent
	 * is the text "false" rather than a boolean and must be compared as text. Any field may be
	 * null if it was never set.
	 */
	public static class EventGetDetailItem {
		private String activityid;// "9bdd383d-9873-eb11-b082-00505699a9df",
		private String subject;// "还好好技术",
		/**
		 * The four time fields keep the server's /Date(...)/ text unchanged. Nothing in this class
		 * converts them, so callers must extract and parse the number inside before comparing
		 * times.
		 */
		private String scheduledstart;// "/Date(1628805000000)/", 排程的实际开始时间
		private String scheduledend;// "/Date(1628808600000)/", 预计的结束时间
		private String actualstart;// "/Date(1628805000000)/", 实际开始时间
		private String actualend;// "/Date(1628808600000)/", 实际结束时间
		private String description;// "还好好技术好",内容
		private String activitytypecode;// "email",
		/**
		 * calendartype and the later calendardType are two separate fields, each with its own
		 * getter and setter. Nothing here keeps them in step, so read the one that is actually
		 * filled.
		 */
		private String calendartype;
		private String displaystatus;// "可以看到你的时间详细信息" 现实状态
		/**
		 * Held as a String, so checks must compare against "0" or "1" as text, not as integers.
		 */
		private String statecode;// 指定事件的状态( 对应明细字段 ) 0-正常 1-撤销
		private String isalldayevent;// "false", 是否全天事件
		private String location;// "",
		/**
		 * This field and several below start with a capital letter, but their getters and setters
		 * still use the usual names, such as getOutOfOffice and setOutOfOffice.
		 */
		private String OutOfOffice;// true, false 是否外出
		/**
		 * Durations and the status and priority codes are also strings. Integer.parseInt on one of
		 * them throws if the value is null or not numeric.
		 */
		private String scheduleddurationminutes;
		private String actualdurationminutes;
		private String statuscode;
		private String prioritycode;
		private String serviceid;
		private String IsGroupActivity;
		private String isworkflowcreated;
		private String IsRecurrence;
		private String RecurrenceType;
		private String ParentActivityId;
		/**
		 * Compare as text, for example against "2", because the field is a String.
		 */
		private String AcceptedStatus;// 响应状态 0:待定,1:已定,2:无法出席
		private String ReminderDate;
		private String ReminderTime;
		private String regardingobjecttypecode;
		private String regardingobjectid;
		private String regardingobjectiddsc;
		private String regardingobjectidname;
		private String regardingobjectidyominame;
		private String timezoneruleversionnumber;
		private String utcconversiontimezonecode;
		private String OrganizationId;
		/**
		 * The whole list is one string, so split it on commas to get the individual weekdays.
		 */
		private String RecurrenceType2; // 每周重复的星期几,以逗号隔开
		/**
		 * Two forms can appear here, so check for the cleared text before trying to read a
		 * /Date(...)/ value.
		 */
		private String RecurrenceEndDateTime;// /Date(1951248000000)/清除重复时:0001-01-01T00:00:00
		private String calendardType;// 日历类型,0:自己日程,1:接受的任务,2:项目任务
		/**
		 * The default is an empty Stack used as a List. It stays empty, not null, until a setter
		 * replaces it.
		 */
		private List<UnitandaddressRun.UnitandaddressItem> invtee=new Stack<>();
		private String owningbusinessunit;
		private String owninguser;
		private String createdby;
		private String createdon;
		private String modifiedby;
		private String modifiedon;
		private String deletionstatecode;
		/**
		 * Plain accessors follow. Each reads or writes exactly one field, with no conversion or
		 * checks.
		 */
		public String getRecurrenceType2() {
			return RecurrenceType2;
		}

		public void setRecurrenceType2(String recurrenceType2) {
			RecurrenceType2 = recurrenceType2;
		}

		public String getRecurrenceEndDateTime() {
			return RecurrenceEndDateTime;
		}

		public void setRecurrenceEndDateTime(String recurrenceEndDateTime) {
			RecurrenceEndDateTime = recurrenceEndDateTime;
		}

		public String getCalendardType() {
			return calendardType;
		}

		public void setCalendardType(String calendardType) {
			this.calendardType = calendardType;
		}

		/**
		 * Returns the held list itself, so adding to it changes this item's invitees.
		 */
		public List<UnitandaddressRun.UnitandaddressItem> getInvtee() {
			return invtee;
		}

		/**
		 * Replaces the list as a whole. Passing null makes getInvtee() return null.
		 */
		public void setInvtee(List<UnitandaddressRun.UnitandaddressItem> invtee) {
			this.invtee = invtee;
		}

		public String getActivityid() {
			return activityid;
		}

		public void setActivityid(String activityid) {
			this.activityid = activityid;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getScheduledstart() {
			return scheduledstart;
		}

		public void setScheduledstart(String scheduledstart) {
			this.scheduledstart = scheduledstart;
		}

		public String getScheduledend() {
			return scheduledend;
		}

		public void setScheduledend(String scheduledend) {
			this.scheduledend = scheduledend;
		}

		public String getActualstart() {
			return actualstart;
		}

		public void setActualstart(String actualstart) {
			this.actualstart = actualstart;
		}

		public String getActualend() {
			return actualend;
		}

		public void setActualend(String actualend) {
			this.actualend = actualend;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getActivitytypecode() {
			return activitytypecode;
		}

		public void setActivitytypecode(String activitytypecode) {
			this.activitytypecode = activitytypecode;
		}

		public String getCalendartype() {
			return calendartype;
		}

		public void setCalendartype(String calendartype) {
			this.calendartype = calendartype;
		}

		public String getDisplaystatus() {
			return displaystatus;
		}

		public void setDisplaystatus(String displaystatus) {
			this.displaystatus = displaystatus;
		}

		/**
		 * ReminderDate and ReminderTime are separate strings, and nothing here combines them into
		 * one moment.
		 */
		public String getReminderDate() {
			return ReminderDate;
		}

		public void setReminderDate(String reminderDate) {
			ReminderDate = reminderDate;
		}

		public String getReminderTime() {
			return ReminderTime;
		}

		public void setReminderTime(String reminderTime) {
			ReminderTime = reminderTime;
		}

		public String getStatecode() {
			return statecode;
		}

		public void setStatecode(String statecode) {
			this.statecode = statecode;
		}

		public String getIsalldayevent() {
			return isalldayevent;
		}

		public void setIsalldayevent(String isalldayevent) {
			this.isalldayevent = isalldayevent;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getOutOfOffice() {
			return OutOfOffice;
		}

		public void setOutOfOffice(String outOfOffice) {
			OutOfOffice = outOfOffice;
		}

		public String getScheduleddurationminutes() {
			return scheduleddurationminutes;
		}

		public void setScheduleddurationminutes(String scheduleddurationminutes) {
			this.scheduleddurationminutes = scheduleddurationminutes;
		}

		public String getActualdurationminutes() {
			return actualdurationminutes;
		}

		public void setActualdurationminutes(String actualdurationminutes) {
			this.actualdurationminutes = actualdurationminutes;
		}

		public String getStatuscode() {
			return statuscode;
		}

		public void setStatuscode(String statuscode) {
			this.statuscode = statuscode;
		}

		public String getPrioritycode() {
			return prioritycode;
		}

		public void setPrioritycode(String prioritycode) {
			this.prioritycode = prioritycode;
		}

		public String getServiceid() {
			return serviceid;
		}

		public void setServiceid(String serviceid) {
			this.serviceid = serviceid;
		}

		public String getIsGroupActivity() {
			return IsGroupActivity;
		}

		public void setIsGroupActivity(String isGroupActivity) {
			IsGroupActivity = isGroupActivity;
		}

		public String getIsworkflowcreated() {
			return isworkflowcreated;
		}

		public void setIsworkflowcreated(String isworkflowcreated) {
			this.isworkflowcreated = isworkflowcreated;
		}

		public String getIsRecurrence() {
			return IsRecurrence;
		}

		public void setIsRecurrence(String isRecurrence) {
			IsRecurrence = isRecurrence;
		}

		public String getRecurrenceType() {
			return RecurrenceType;
		}

		public void setRecurrenceType(String recurrenceType) {
			RecurrenceType = recurrenceType;
		}

		public String getParentActivityId() {
			return ParentActivityId;
		}

		public void setParentActivityId(String parentActivityId) {
			ParentActivityId = parentActivityId;
		}

		public String getAcceptedStatus() {
			return AcceptedStatus;
		}

		public void setAcceptedStatus(String acceptedStatus) {
			AcceptedStatus = acceptedStatus;
		}

		public String getDeletionstatecode() {
			return deletionstatecode;
		}

		public void setDeletionstatecode(String deletionstatecode) {
			this.deletionstatecode = deletionstatecode;
		}

		public String getOrganizationId() {
			return OrganizationId;
		}

		public void setOrganizationId(String organizationId) {
			OrganizationId = organizationId;
		}

		public String getOwningbusinessunit() {
			return owningbusinessunit;
		}

		public void setOwningbusinessunit(String owningbusinessunit) {
			this.owningbusinessunit = owningbusinessunit;
		}

		public String getOwninguser() {
			return owninguser;
		}

		public void setOwninguser(String owninguser) {
			this.owninguser = owninguser;
		}

		public String getCreatedby() {
			return createdby;
		}

		public void setCreatedby(String createdby) {
			this.createdby = createdby;
		}

		public String getCreatedon() {
			return createdon;
		}

		public void setCreatedon(String createdon) {
			this.createdon = createdon;
		}

		public String getModifiedby() {
			return modifiedby;
		}

		public void setModifiedby(String modifiedby) {
			this.modifiedby = modifiedby;
		}

		public String getModifiedon() {
			return modifiedon;
		}

		public void setModifiedon(String modifiedon) {
			this.modifiedon = modifiedon;
		}

		public String getRegardingobjecttypecode() {
			return regardingobjecttypecode;
		}

		public void setRegardingobjecttypecode(String regardingobjecttypecode) {
			this.regardingobjecttypecode = regardingobjecttypecode;
		}

		public String getRegardingobjectid() {
			return regardingobjectid;
		}

		public void setRegardingobjectid(String regardingobjectid) {
			this.regardingobjectid = regardingobjectid;
		}

		public String getRegardingobjectiddsc() {
			return regardingobjectiddsc;
		}

		public void setRegardingobjectiddsc(String regardingobjectiddsc) {
			this.regardingobjectiddsc = regardingobjectiddsc;
		}

		public String getRegardingobjectidname() {
			return regardingobjectidname;
		}

		public void setRegardingobjectidname(String regardingobjectidname) {
			this.regardingobjectidname = regardingobjectidname;
		}

		public String getRegardingobjectidyominame() {
			return regardingobjectidyominame;
		}

		public void setRegardingobjectidyominame(String regardingobjectidyominame) {
			this.regardingobjectidyominame = regardingobjectidyominame;
		}

		public String getTimezoneruleversionnumber() {
			return timezoneruleversionnumber;
		}

		public void setTimezoneruleversionnumber(String timezoneruleversionnumber) {
			this.timezoneruleversionnumber = timezoneruleversionnumber;
		}

		/**
		 * The time zone fields are passed through unchanged, and no time conversion happens in
		 * this class.
		 */
		public String getUtcconversiontimezonecode() {
			return utcconversiontimezonecode;
		}

		public void setUtcconversiontimezonecode(String utcconversiontimezonecode) {
			this.utcconversiontimezonecode = utcconversiontimezonecode;
		}

	}

}
