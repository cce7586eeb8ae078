/*
 * Requests the message statistics: the constructor gives QuickRunObjectBase the statics URL, no
 * parameter map and MessageStaticsListResultBean as the result class. The result holds a list of
 * ListDataItem rows, each a plain bean with a name, a modification time, a count and the fields
 * that tell a conversation row from another one.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息统计: one row per object type with its unread count and latest time, for the messages tab.
 */
public class MessageStaticsListRun extends QuickRunObjectBase {

	public MessageStaticsListRun() {
		// The parameter map is null, so the request carries only what the URL itself holds.
		super(LURLInterface.GET_URL_MESSAGE_STATICS(), null, MessageStaticsListResultBean.class);
	}

	public static class MessageStaticsListResultBean extends HttpResultBeanBase {
		private static final long serialVersionUID = 1L;
		/**
		 * Starts as an empty list, so a reader gets an empty list instead of null until
		 * setListData replaces it. setListData(null) would make getListData return null.
		 */
		private List<ListDataItem> listData = new ArrayList<ListDataItem>();

		public List<ListDataItem> getListData() {
			return listData;
		}

		public void setListData(List<ListDataItem> listData) {
			this.listData = listData;
		}
	}

	public static class ListDataItem {
		private String name;
		// yyyy-MM-dd HH:mm:ss
		private String modifiedOn;
		/**
		 * The unread count for the row; it stays 0 when nothing sets it.
		 */
		private int quantity;
		// an IM conversation row
		private boolean msg;
		private String des;
		private boolean group;
		private String targetId;
		private int objectTypeCode;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getModifiedOn() {
			return modifiedOn;
		}

		public void setModifiedOn(String modifiedOn) {
			this.modifiedOn = modifiedOn;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public boolean getMsg() {
			return msg;
		}

		public void setMsg(boolean msg) {
			this.msg = msg;
		}

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public boolean getGroup() {
			return group;
		}

		public void setGroup(boolean group) {
			this.group = group;
		}

		public String getTargetId() {
			return targetId;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		public int getObjectTypeCode() {
			return objectTypeCode;
		}

		public void setObjectTypeCode(int objectTypeCode) {
			this.objectTypeCode = objectTypeCode;
		}
	}
}
