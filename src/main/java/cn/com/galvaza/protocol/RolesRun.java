/*
 * Requests the role list: the constructor passes QuickRunObjectBase the roles URL, no parameter
 * map and RolesResultBean as the result class. Each reply row becomes a RolesItem with a role id
 * and a name.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * 角色列表: the roles whose users SelectRolesUsersAct lists.
 */
public class RolesRun extends QuickRunObjectBase {
	public RolesRun() {
		super(LURLInterface.GET_ROLES(), null, RolesResultBean.class);
	}

	public static class RolesResultBean extends HttpResultBeanBase {
		/**
		 * Starts as an empty Stack, so the list is not null before a reply sets it.
		 */
		private List<RolesItem> listData = new Stack<RolesItem>();

		public List<RolesItem> getListData() {
			return listData;
		}

		public void setListData(List<RolesItem> listData) {
			this.listData = listData;
		}
	}

	public static class RolesItem {
		private String roleId;
		private String name;

		public String getRoleId() {
			return roleId;
		}

		public void setRoleId(String roleId) {
			this.roleId = roleId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
