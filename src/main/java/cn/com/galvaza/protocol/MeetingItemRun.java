/*
 * Requests the items of one meeting, with the id folded into the LURLInterface address and no
 * parameter map. MeetingItemResultBean holds them as a list of MeetingItem, a holder of strings
 * that MeetingItemAddRun also uses for its single returned item.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class MeetingItemRun extends QuickRunObjectBase{
	public MeetingItemRun(String id) {
		super(LURLInterface.GET_URL_MEETING_ITEM_GETLIST(id),null,MeetingItemResultBean.class);
	}

	/**
	 * data starts as an empty Stack, so getData gives an empty list, not null, before setData
	 * runs. The setter stores whatever list it receives, null included.
	 */
	public static class MeetingItemResultBean extends HttpResultBeanBase{
		private List<MeetingItem> data = new Stack<MeetingItem>();

		public List<MeetingItem> getData() {
			return data;
		}

		public void setData(List<MeetingItem> data) {
			this.data = data;
		}
	}

	/**
	 * Every field is a String with a plain getter and setter and no validation, so any field left
	 * unset reads as null and nothing checks that ids are present.
	 */
	public static class MeetingItem{
		private String meetingItemId;
		private String description;
		private String owningBusinessUnitName;
		private String owningUser;
		private String owningUserName;
		private String meetingId;
		private String modifiedOn;

		public String getMeetingItemId() {
			return meetingItemId;
		}

		public void setMeetingItemId(String meetingItemId) {
			this.meetingItemId = meetingItemId;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getOwningBusinessUnitName() {
			return owningBusinessUnitName;
		}

		public void setOwningBusinessUnitName(String owningBusinessUnitName) {
			this.owningBusinessUnitName = owningBusinessUnitName;
		}

		public String getOwningUser() {
			return owningUser;
		}

		public void setOwningUser(String owningUser) {
			this.owningUser = owningUser;
		}

		public String getOwningUserName() {
			return owningUserName;
		}

		public void setOwningUserName(String owningUserName) {
			this.owningUserName = owningUserName;
		}

		public String getMeetingId() {
			return meetingId;
		}

		public void setMeetingId(String meetingId) {
			this.meetingId = meetingId;
		}

		public String getModifiedOn() {
			return modifiedOn;
		}

		public void setModifiedOn(String modifiedOn) {
			this.modifiedOn = modifiedOn;
		}
	}
}
