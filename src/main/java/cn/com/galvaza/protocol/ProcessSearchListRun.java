/*
 * Holds only the result types of a process search; the outer class makes no request itself.
 * ProcessSearchResultBean extends HttpResultBeanBase with a list of ProcessSearchItem rows, and
 * each row has a process id, a name and a business unit id.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of a process search (SearchTodoTypesRun): the process types a workflow instance is
 * created from.
 */
public class ProcessSearchListRun {

	public static class ProcessSearchResultBean extends HttpResultBeanBase {
		/**
		 * Starts empty, so getListData returns a list even before a reply fills it.
		 */
		private List<ProcessSearchItem> listData = new ArrayList<ProcessSearchItem>();

		public List<ProcessSearchItem> getListData() {
			return listData;
		}

		public void setListData(List<ProcessSearchItem> listData) {
			this.listData = listData;
		}
	}

	/** The fields that CreateInstanceRun takes. */
	public static class ProcessSearchItem {
		/**
		 * All three ids are strings, and null until they are set.
		 */
		private String processId, name, businessunitId;

		public String getProcessId() {
			return processId;
		}

		public void setProcessId(String processId) {
			this.processId = processId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBusinessunitId() {
			return businessunitId;
		}

		public void setBusinessunitId(String businessunitId) {
			this.businessunitId = businessunitId;
		}
	}
}
