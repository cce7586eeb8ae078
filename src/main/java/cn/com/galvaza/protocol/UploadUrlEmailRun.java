/*
 * Requests the URL built from mailid and the fileids string, and sends nothing but the URL itself.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class UploadUrlEmailRun extends QuickRunObjectBase {

	public UploadUrlEmailRun( String mailid,String fileids) {
		super(LURLInterface.GET_URL_UPLOAD_URL_EMAIL(mailid,fileids));

	}
}
