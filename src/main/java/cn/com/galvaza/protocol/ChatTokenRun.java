/*
 * Requests the current user's IM token; the URL carries only the sessionKey, and the reply maps
 * into ChatTokenResultBean, whose token field holds the value.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * The IM token of the current user.
 */
public class ChatTokenRun extends QuickRunObjectBase {

	public ChatTokenRun() {
		super(LURLInterface.GET_URL_CHAT_TOKEN(), null, ChatTokenResultBean.class);
	}

	public static class ChatTokenResultBean extends HttpResultBeanBase {
		private static final long serialVersionUID = 1L;
		private String token;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
