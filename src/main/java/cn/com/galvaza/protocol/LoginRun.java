/*
 * Builds the login request: the constructor hands QuickRunObjectBase the login URL, a two-entry
 * parameter map and LoginResultBean as the class the reply is read into. LoginResultBean extends
 * HttpResultBeanBase with the signed-in user's token, ids and display fields as plain getters and
 * setters.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.HashMap;

/**
 * 登录: posts the name and password; the reply carries the session token (access_token).
 */
public class LoginRun extends QuickRunObjectBase {

	public LoginRun(final String name, final String pwd) {
		// The parameter map is an anonymous HashMap subclass filled in its instance initializer,
		// which is why name and pwd are final. HashMap is Serializable, so the subclass declares
		// its own serialVersionUID.
		super(LURLInterface.GET_URL_LOGIN(), new HashMap<String, Object>() {
			private static final long serialVersionUID = 1L;
			{
				// The keys "userName" and "password" are the parameter names sent. A null name or
				// pwd is stored as a null value, since HashMap allows it.
				put("userName", name);
				put("password", pwd);
			}
		}, LoginResultBean.class);
	}

	public static class LoginResultBean extends HttpResultBeanBase {
		private static final long serialVersionUID = 1L;
		private String access_token;
		private String userid;
		private String nickname;
		private String businessUnitName;
		private String organizationName;
		private String mobile;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getBusinessUnitName() {
			return businessUnitName;
		}

		public void setBusinessUnitName(String businessUnitName) {
			this.businessUnitName = businessUnitName;
		}

		public String getOrganizationName() {
			return organizationName;
		}

		public void setOrganizationName(String organizationName) {
			this.organizationName = organizationName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
