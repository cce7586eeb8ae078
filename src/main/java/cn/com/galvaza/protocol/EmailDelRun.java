/*
 * Passes the URL built from both Id and mailbox to the one-argument superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 删除邮件
 */
public class EmailDelRun extends QuickRunObjectBase {

	public EmailDelRun(String Id, String mailbox) {
		super(LURLInterface.GET_EMAIL_DEL(Id, mailbox));
	}
}
