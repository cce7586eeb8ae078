/*
 * Fetches groups, optionally filtered by search text, into a list of id and name pairs.
 */
package cn.com.galvaza.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class GroupRun extends QuickRunObjectBase {
	public GroupRun() {
		// Having no search text means passing the empty string, not null.
		this("");
	}

	public GroupRun(String search) {
		super(LURLInterface.GET_URL_GROUP(search), null, GroupResultBean.class);
	}

	public static class GroupResultBean extends HttpResultBeanBase {
		/**
		 * Starts empty, not null, until setListData replaces it.
		 */
		private List<GroupItem> listData = new Stack<GroupRun.GroupItem>();

		public List<GroupItem> getListData() {
			return listData;
		}

		public void setListData(List<GroupItem> listData) {
			this.listData = listData;
		}
	}

	public static class GroupItem {
		/**
		 * Local selection flag for lists. It is excluded from JSON output and stays false until
		 * setbSel is called.
		 */
		@JSONField(serialize = false)
		private boolean bSel;
		private String groupId;// : "00000000-0000-0000-0000-000000000000",
		private String name;// : "电话"

		public boolean isbSel() {
			return bSel;
		}

		public void setbSel(boolean bSel) {
			this.bSel = bSel;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
