/*
 * Requests the attachment list for one mail Id and reads the reply into EmailAttacheResultBean,
 * whose list holds AttacheFileRun.AttacheFileItem entries.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * @des 获取邮件附件
 */
public class EmailAttacheRun extends QuickRunObjectBase {

	public EmailAttacheRun(String Id) {
		super(LURLInterface.GET_EMAIL_ATTACHEFILES_GET(Id), null, EmailAttacheResultBean.class);
	}

	public static class EmailAttacheResultBean extends HttpResultBeanBase {

		public EmailAttacheResultBean() {
		}

		/**
		 * Starts as an empty Stack, so getListData returns an empty list rather than null until
		 * setListData replaces it.
		 */
		private List<AttacheFileRun.AttacheFileItem> listData = new Stack<AttacheFileRun.AttacheFileItem>();

		public List<AttacheFileRun.AttacheFileItem> getListData() {
			return listData;
		}

		public void setListData(List<AttacheFileRun.AttacheFileItem> listData) {
			this.listData = listData;
		}
	}
}
