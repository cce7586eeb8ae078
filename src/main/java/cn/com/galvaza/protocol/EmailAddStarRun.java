/*
 * Passes the URL built from Id to the one-argument superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 邮件星标
 */
public class EmailAddStarRun extends QuickRunObjectBase {

	public EmailAddStarRun(String Id) {
		super(LURLInterface.GET_EMAIL_ADD(Id));
	}

}
