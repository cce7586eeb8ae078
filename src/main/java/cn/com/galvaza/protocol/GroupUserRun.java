/*
 * Fetches one page of a group's members, optionally filtered by search text, and parses the reply
 * with UnitandaddressRun's result bean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class GroupUserRun extends QuickRunObjectBase {
	public GroupUserRun(String groupId, int pageNumber) {
		this(groupId, pageNumber, "");
	}

	public GroupUserRun(String groupId, int pageNumber, String search) {
		super(LURLInterface.GET_GROUPUSRS_GETLIST(groupId, pageNumber, search), null,
				UnitandaddressRun.UnitandaddressResultBean.class);
	}

}
