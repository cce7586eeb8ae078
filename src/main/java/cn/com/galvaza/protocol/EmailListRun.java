/*
 * Requests one page of the mail list, filtered by ltags and an optional search string, and reads
 * the reply into EmailListResultBean. The bean carries the page number and a list of EmailItem
 * summaries, each holding id, subject, sender name and id, creation time, tag and read flag behind
 * getters and setters.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * @des 获取邮件列表内容
 */
public class EmailListRun extends QuickRunObjectBase {

	/**
	 * Delegates to the three-argument constructor with an empty search string, so both forms build
	 * the URL through the same call.
	 */
	public EmailListRun(int pageNumber, String ltags) {
		this(pageNumber, ltags, "");
	}
	public EmailListRun(int pageNumber, String ltags,String search) {
		super(LURLInterface.GET_URL_EMAIL(pageNumber, ltags,search), null, EmailListResultBean.class);
	}

	public static class EmailListResultBean extends HttpResultBeanBase {

		public EmailListResultBean() {
		}

		/**
		 * A primitive int, so it reads 0 when setPageNumber was never called.
		 */
		private int pageNumber;

		/**
		 * Starts as an empty Stack so getListData returns an empty list until setListData replaces
		 * it.
		 */
		private List<EmailItem> listData = new Stack<EmailItem>();

		public List<EmailItem> getListData() {
			return listData;
		}

		public void setListData(List<EmailItem> listData) {
			this.listData = listData;
		}

		public int getPageNumber() {
			return pageNumber;
		}

		public void setPageNumber(int pageNumber) {
			this.pageNumber = pageNumber;
		}
	}

	public static class EmailItem {

		public EmailItem() {
		}

		private String emailId;

		private String createdOn;

		private String mailTag;

		/**
		 * A primitive boolean, so it defaults to false and its getter is named getIsRead;
		 * EmailInfoRun.DataItem keeps the same field as a String.
		 */
		private boolean isRead;

		private String fromName;

		private String fromUserId;

		private String subject;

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

		public boolean getIsRead() {
			return isRead;
		}

		public void setIsRead(boolean isRead) {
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
}
