/*
 * Fetches one page of likes for a content id and reads them into a list of LikeItem entries.
 * Unlike sibling requests that take an int, this one receives the page number as a String and puts
 * it into the URL unchanged.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class LikeListRun extends QuickRunObjectBase {
	public LikeListRun(String id, String pageNumber) {
		super(LURLInterface.GET_URL_LIKE_GETLIST(id, pageNumber), null, LikeResultBean.class);
	}

	public static class LikeResultBean extends HttpResultBeanBase {
		/**
		 * Starts empty, not null, until setListData replaces it.
		 */
		private List<LikeItem> listData = new Stack<LikeItem>();

		public List<LikeItem> getListData() {
			return listData;
		}

		public void setListData(List<LikeItem> listData) {
			this.listData = listData;
		}
	}

	/**
	 * One like record. Every field is a String, including the ids, the /Date(...)/ creation time
	 * and RowNumber, so any numeric use needs parsing first.
	 */
	public static class LikeItem {
		/**
		 * The fields start with capital letters, while the accessors use normal bean names; for
		 * example, LikeId is read by getLikeId.
		 */
		private String LikeId;// : "00000000-0000-0000-0000-000000000000",
		private String RegardingObjectTypeCode;// : "hr_event",
		private String ContentId;// : "hr0e1b32aefd09578a20094d51f34b90a2",
		private String LikeType;// : "点赞",
		private String CreatedBy;// : "ac84d7cc-3bcf-ec11-b083-00505699a9df",
		private String CreatedOn;// : "\/Date(1652162415000)\/",
		private String ModifiedOn;
		private String ModifiedBy;
		private String CreatedByName;
		/**
		 * Held as text, so Integer.parseInt on it throws if the value is null or not numeric.
		 */
		private String RowNumber;

		public String getLikeId() {
			return LikeId;
		}

		public void setLikeId(String likeId) {
			LikeId = likeId;
		}

		public String getRegardingObjectTypeCode() {
			return RegardingObjectTypeCode;
		}

		public void setRegardingObjectTypeCode(String regardingObjectTypeCode) {
			RegardingObjectTypeCode = regardingObjectTypeCode;
		}

		public String getContentId() {
			return ContentId;
		}

		public void setContentId(String contentId) {
			ContentId = contentId;
		}

		public String getLikeType() {
			return LikeType;
		}

		public void setLikeType(String likeType) {
			LikeType = likeType;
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

		public String getModifiedOn() {
			return ModifiedOn;
		}

		public void setModifiedOn(String modifiedOn) {
			ModifiedOn = modifiedOn;
		}

		public String getModifiedBy() {
			return ModifiedBy;
		}

		public void setModifiedBy(String modifiedBy) {
			ModifiedBy = modifiedBy;
		}

		public String getCreatedByName() {
			return CreatedByName;
		}

		public void setCreatedByName(String createdByName) {
			CreatedByName = createdByName;
		}

		public String getRowNumber() {
			return RowNumber;
		}

		public void setRowNumber(String rowNumber) {
			RowNumber = rowNumber;
		}

	}
}
