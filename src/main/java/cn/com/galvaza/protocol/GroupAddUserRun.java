/*
 * Sends a request that applies the given action to one user in one group. All three values go into
 * the URL, and the reply is a bare base result.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class GroupAddUserRun extends QuickRunObjectBase {
	public GroupAddUserRun(String groupId, String Userid, String action) {
		super(LURLInterface.GET_GROUP_ADDUSER(groupId, Userid, action), null, GroupAddUserResultBean.class);
	}

	public static class GroupAddUserResultBean extends HttpResultBeanBase {
	}
}
