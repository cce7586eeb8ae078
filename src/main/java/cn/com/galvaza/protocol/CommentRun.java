/*
 * Requests one page of comments for a content id and maps the response to a bean holding a list of
 * comment items. Each item keeps every field as a string, including the parent id, the like and
 * dislike counts and the row number, so callers have to parse numbers themselves. Items carry a
 * parent id, so replies can be linked to the comments they answer.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class CommentRun extends QuickRunObjectBase {



    public CommentRun(String contentid,String pageNumber) {
        // The page number is passed as a string and put into the URL by LURLInterface together
        // with the content id.
        super(LURLInterface.GET_URL_COMMENTS_GETLIST(contentid,pageNumber),null, ReportCommentResultBean.class);
    }

    public static class ReportCommentResultBean extends HttpResultBeanBase{
        /**
         * Starts as an empty Stack, so getListData returns an empty list rather than null when
         * listData has not been set.
         */
        private List<ReportCommentItem> listData = new Stack<ReportCommentItem>();

        public List<ReportCommentItem> getListData() {
            return listData;
        }

        public void setListData(List<ReportCommentItem> listData) {
            this.listData = listData;
        }
    }

    /**
     * A plain bean with one getter and setter per field, so its property names must match the
     * response keys for the values to be filled. likeqty, dislikeqty and rownumber are strings
     * here and may hold any text the server sends.
     */
    public static class ReportCommentItem{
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

        public String getContentid() {
            return contentid;
        }

        public String getRegardingobjecttypecode() {
            return regardingobjecttypecode;
        }

        public String getCreatedby() {
            return createdby;
        }

        public String getParentid() {
            return parentid;
        }

        public String getComment() {
            return comment;
        }

        public String getLikeqty() {
            return likeqty;
        }

        public String getDislikeqty() {
            return dislikeqty;
        }

        public String getCreatedon() {
            return createdon;
        }

        public String getModifiedon() {
            return modifiedon;
        }

        public String getModifiedby() {
            return modifiedby;
        }

        public String getRownumber() {
            return rownumber;
        }

        public String getCreatedbyname() {
            return createdbyname;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public void setRegardingobjecttypecode(String regardingobjecttypecode) {
            this.regardingobjecttypecode = regardingobjecttypecode;
        }

        public void setCreatedby(String createdby) {
            this.createdby = createdby;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setLikeqty(String likeqty) {
            this.likeqty = likeqty;
        }

        public void setDislikeqty(String dislikeqty) {
            this.dislikeqty = dislikeqty;
        }

        public void setCreatedon(String createdon) {
            this.createdon = createdon;
        }

        public void setModifiedon(String modifiedon) {
            this.modifiedon = modifiedon;
        }

        public void setModifiedby(String modifiedby) {
            this.modifiedby = modifiedby;
        }

        public void setRownumber(String rownumber) {
            this.rownumber = rownumber;
        }

        public void setCreatedbyname(String createdbyname) {
            this.createdbyname = createdbyname;
        }
    }

}
