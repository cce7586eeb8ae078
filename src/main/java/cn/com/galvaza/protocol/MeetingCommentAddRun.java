/*
 * Adds a comment to a meeting. The id and parentid go into the URL, while the comment text is sent
 * in a one-entry map under the key "comments".
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

public class MeetingCommentAddRun extends QuickRunObjectBase {
	public MeetingCommentAddRun(String id, String parentid, String comments) {
		super(LURLInterface.GET_URL_MEETINTG_COMMENT_ADD(id, parentid), new HashMap<String, Object>() {
			{
				put("comments", comments);
			}
		}, MeetingCommentAddResultBean.class);
	}

	public static class MeetingCommentAddResultBean extends HttpResultBeanBase {
	}
}
