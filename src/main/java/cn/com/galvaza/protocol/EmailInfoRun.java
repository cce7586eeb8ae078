/*
 * Requests the details of one mail by Id and reads the reply into EmailInfoResultBean. That bean
 * wraps a single DataItem carrying the sender name and id, subject, read flag, tag, creation time,
 * phone number and a list of ToUsersItem recipients, each a name with a systemUserId. Every field
 * of DataItem and ToUsersItem has a matching getter and setter and no other logic.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * @des 获取邮件信息
 */
public class EmailInfoRun extends QuickRunObjectBase {

	public EmailInfoRun(String Id) {
		super(LURLInterface.GET_EMAIL_INFO_GET(Id), null, EmailInfoResultBean.class);
	}

	public static class EmailInfoResultBean extends HttpResultBeanBase {

		public EmailInfoResultBean() {
		}

		/**
		 * Starts as an empty DataItem, so getData returns an object, not null, unless setData
		 * replaces it.
		 */
		private DataItem data = new DataItem();

		public DataItem getData() {
			return data;
		}

		public void setData(DataItem data) {
			this.data = data;
		}

	}

	public static class DataItem {

		public DataItem() {
		}

		private String emailId;

		/**
		 * Starts as an empty Stack, so a DataItem whose recipients were not set yields an empty
		 * list instead of null.
		 */
		private List<ToUsersItem> toUsers = new Stack<ToUsersItem>();

		/**
		 * Held as a String here, while EmailListRun.EmailItem holds isRead as a boolean; code
		 * moving values between the two must convert.
		 */
		private String isRead;

		private String createdOn;

		private String mailTag;

		private String fromName;

		private String fromUserId;

		private String subject;

		private String mobilePhone;

		public List<ToUsersItem> getToUsers() {
			return toUsers;
		}

		public void setToUsers(List<ToUsersItem> toUsers) {
			this.toUsers = toUsers;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public String getEmailId() {
			return emailId;
		}

		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(String createdOn) {
			this.createdOn = createdOn;
		}

		public String getFromName() {
			return fromName;
		}

		public void setFromName(String fromName) {
			this.fromName = fromName;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}

		public String getMailTag() {
			return mailTag;
		}

		public void setMailTag(String mailTag) {
			this.mailTag = mailTag;
		}

		public String getFromUserId() {
			return fromUserId;
		}

		public void setFromUserId(String fromUserId) {
			this.fromUserId = fromUserId;
		}
	}

	/**
	 * One recipient: display name plus systemUserId, both plain strings set through the setters.
	 */
	public static class ToUsersItem {

		public ToUsersItem() {
		}

		private String name;

		private String systemUserId;

		public String getSystemUserId() {
			return systemUserId;
		}

		public void setSystemUserId(String systemUserId) {
			this.systemUserId = systemUserId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
