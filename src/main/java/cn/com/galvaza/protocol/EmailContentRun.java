/*
 * Builds the request URL from the mail Id, passes a null second argument and names
 * EmailContentResultBean, which adds no fields, as the result class.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 获取邮件正文内容
 */
public class EmailContentRun extends QuickRunObjectBase {

	public EmailContentRun(String Id) {
		super(LURLInterface.GET_EMAIL_CONTENTBODY_GET(Id), null, EmailContentResultBean.class);
	}

	public static class EmailContentResultBean extends HttpResultBeanBase {
		public EmailContentResultBean() {
		}

	}
}
