/*
 * Asks for one page of comments on an item, using an address that LURLInterface builds from the
 * id, page number and search text, with no parameter map. The result is typed as
 * MeetingDetailCommentsResultBean. Its list holds one DefaultCommentItem per comment, and each
 * item carries ids, text, counts and timestamps as plain strings.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class MeetingDetailCommentsRun  extends QuickRunObjectBase{
	public MeetingDetailCommentsRun(String id, int pageNumber, String search) {
		super(
				LURLInterface.GET_URL_COMMENTS_GETLIST(id, pageNumber, search),
				null,
				MeetingDetailCommentsResultBean.class
				);
	}

	/**
	 * listData starts as an empty Stack, so getListData returns an empty list rather than null
	 * until setListData replaces it. The setter stores whatever list it is given, null included.
	 */
	public static class MeetingDetailCommentsResultBean extends HttpResultBeanBase{
		private List<DefaultCommentItem> listData = new Stack<DefaultCommentItem>();
		public List<DefaultCommentItem> getListData() {
			return listData;
		}
		public void setListData(List<DefaultCommentItem> listData) {
			this.listData = listData;
		}
	}
	/**
	 * Every field is a String, including the counts likeqty and dislikeqty and the rownumber, so
	 * callers must parse numbers themselves. Each accessor is a bare getter or setter with no
	 * checks, so any field that was never set reads as null.
	 */
	public static class DefaultCommentItem{
		private String commentid;
		private String contentid;
		private String regardingobjecttypecode;
		private String createdby;
		private String parentid;
		private String comment;
		private String likeqty;
		private String dislikeqty;
		private String createdon;
		private String modifiedon;
		private String modifiedby;
		private String rownumber;
		private String createdbyname;
		
		
		
		public String getCommentid() {
			return commentid;
		}
		public void setCommentid(String commentid) {
			this.commentid = commentid;
		}
		public String getContentid() {
			return contentid;
		}
		public void setContentid(String contentid) {
			this.contentid = contentid;
		}
		public String getRegardingobjecttypecode() {
			return regardingobjecttypecode;
		}
		public void setRegardingobjecttypecode(String regardingobjecttypecode) {
			this.regardingobjecttypecode = regardingobjecttypecode;
		}
		public String getCreatedby() {
			return createdby;
		}
		public void setCreatedby(String createdby) {
			this.createdby = createdby;
		}
		public String getParentid() {
			return parentid;
		}
		public void setParentid(String parentid) {
			this.parentid = parentid;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public String getLikeqty() {
			return likeqty;
		}
		public void setLikeqty(String likeqty) {
			this.likeqty = likeqty;
		}
		public String getDislikeqty() {
			return dislikeqty;
		}
		public void setDislikeqty(String dislikeqty) {
			this.dislikeqty = dislikeqty;
		}
		public String getCreatedon() {
			return createdon;
		}
		public void setCreatedon(String createdon) {
			this.createdon = createdon;
		}
		public String getModifiedon() {
			return modifiedon;
		}
		public void setModifiedon(String modifiedon) {
			this.modifiedon = modifiedon;
		}
		public String getModifiedby() {
			return modifiedby;
		}
		public void setModifiedby(String modifiedby) {
			this.modifiedby = modifiedby;
		}
		public String getRownumber() {
			return rownumber;
		}
		public void setRownumber(String rownumber) {
			this.rownumber = rownumber;
		}
		public String getCreatedbyname() {
			return createdbyname;
		}
		public void setCreatedbyname(String createdbyname) {
			this.createdbyname = createdbyname;
		}
	}
}
