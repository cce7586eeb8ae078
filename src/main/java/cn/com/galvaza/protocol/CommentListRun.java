package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * One page of the comments on any content (a work log, a share...), for CommentAdapter.
 */
public class CommentListRun extends QuickRunObjectBase {

	/**
	 * Uses the String-page overload of GET_URL_COMMENTS_GETLIST, which sends no search parameter.
	 */
	public CommentListRun(String contentid, String pageNumber) {
		super(LURLInterface.GET_URL_COMMENTS_GETLIST(contentid, pageNumber), null, CommentListResultBean.class);
	}

	public static class CommentListResultBean extends HttpResultBeanBase {
		/**
		 * Starts empty, so it is never null unless setListData is given null.
		 */
		private List<CommentItem> listData = new Stack<CommentItem>();

		public List<CommentItem> getListData() {
			return listData;
		}

		public void setListData(List<CommentItem> listData) {
			this.listData = listData;
		}
	}

	/** The same row as CommentRun's. */
	public static class CommentItem extends CommentRun.ReportCommentItem {
	}
}
