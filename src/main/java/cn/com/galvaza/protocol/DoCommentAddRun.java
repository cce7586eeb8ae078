/*
 * Puts objTypeCode, objectid and parentid into the URL and sends comments as the only entry of the
 * accompanying map, with HttpResultBeanBase as the result class.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * @des 添加评论
 */
public class DoCommentAddRun extends QuickRunObjectBase {

	public DoCommentAddRun(String objTypeCode, String objectid, String parentid, final String comments) {
		// The map is an anonymous HashMap subclass filled by an instance initializer, which is why
		// comments has to be final to be captured.
		super(LURLInterface.GET_URL_COMMENT_ADD(objTypeCode, objectid, parentid), new HashMap<String, Object>() {

			{
				put("comments", comments);
			}

		}, HttpResultBeanBase.class);
	}
}
