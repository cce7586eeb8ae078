package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * Creates an IM group of the current user and the comma-joined systemUserIds; the reply holds
 * the group's id and name.
 */
public class ChatGroupCreateRun extends QuickRunObjectBase {
	/**
	 * Both values are URL-encoded, so the commas between ids are sent as %2C and the name may hold
	 * any character.
	 */
	public ChatGroupCreateRun(String groupName, String userIds) {
		super(LURLInterface.GET_CHAT_GROUP_CREATE(groupName, userIds), null, ChatGroupCreateResultBean.class);
	}

	public static class ChatGroupCreateResultBean extends HttpResultBeanBase {
		/**
		 * Null until a reply sets it.
		 */
		private ChatGroupItem data;

		public ChatGroupItem getData() {
			return data;
		}

		public void setData(ChatGroupItem data) {
			this.data = data;
		}
	}

	public static class ChatGroupItem {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
