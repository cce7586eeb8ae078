package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's workflow todos: scope "" waits for the user, "1" was sent by the user
 * and waits for others; search matches the name.
 */
public class TodosRun extends QuickRunObjectBase {

	/**
	 * search and scope are handed to the URL builder as given. Whether a null or empty value is
	 * left out of the URL is decided by GET_URL_TODOS.
	 */
	public TodosRun(int page, String search, String scope) {
		super(LURLInterface.GET_URL_TODOS(page, search, scope), null, TodosResultBean.class);
	}

	public static class TodosResultBean extends HttpResultBeanBase {
		/**
		 * Starts empty, so a reader gets a list, not null, until setListData replaces it.
		 */
		private List<TodosItem> listData = new ArrayList<TodosItem>();

		public List<TodosItem> getListData() {
			return listData;
		}

		public void setListData(List<TodosItem> listData) {
			this.listData = listData;
		}
	}

	/** A workflow instance; id is its processInstanceId, wfRuleLogId its last step, stateCode "0" a draft. */
	public static class TodosItem {
		/**
		 * Every field is a String, priority and stateCode included, so compare them with equals.
		 * For example, a draft is stateCode.equals("0"), not a numeric test.
		 */
		private String id, name, createdBy, createdByName, createdOn, businessUnitIdName, priority, wfRuleLogId, stateCode;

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

		public String getCreatedBy() {
			return createdBy;
		}

		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}

		public String getCreatedByName() {
			return createdByName;
		}

		public void setCreatedByName(String createdByName) {
			this.createdByName = createdByName;
		}

		public String getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(String createdOn) {
			this.createdOn = createdOn;
		}

		public String getBusinessUnitIdName() {
			return businessUnitIdName;
		}

		public void setBusinessUnitIdName(String businessUnitIdName) {
			this.businessUnitIdName = businessUnitIdName;
		}

		public String getPriority() {
			return priority;
		}

		public void setPriority(String priority) {
			this.priority = priority;
		}

		public String getWfRuleLogId() {
			return wfRuleLogId;
		}

		public void setWfRuleLogId(String wfRuleLogId) {
			this.wfRuleLogId = wfRuleLogId;
		}

		public String getStateCode() {
			return stateCode;
		}

		public void setStateCode(String stateCode) {
			this.stateCode = stateCode;
		}
	}
}
