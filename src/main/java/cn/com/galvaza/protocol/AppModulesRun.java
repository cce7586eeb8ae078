package cn.com.galvaza.protocol;

import cn.com.galvaza.entity.HomeItem;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

/**
 * Fetches the user's app modules for the work tab: each a label with its items.
 */
public class AppModulesRun extends QuickRunObjectBase {
	public AppModulesRun() {
		super(LURLInterface.GET_URL_APP_MODULES(), null, AppModulesResultBean.class);
	}

	public static class AppModulesResultBean extends HttpResultBeanBase {
		private List<AppModules> listData = new Stack<AppModules>();

		public List<AppModules> getListData() {
			return listData;
		}

		public void setListData(List<AppModules> listData) {
			this.listData = listData;
		}
	}

	/**
	 * One module of the work tab; its items list is changed in place when filtered.
	 */
	public static class AppModules {
		private String label;
		/**
		 * Starts empty. Filtering edits this very list, so every holder of this AppModules sees
		 * the filtered items.
		 */
		private List<HomeItem> items = new Stack<HomeItem>();

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public List<HomeItem> getItems() {
			return items;
		}

		/**
		 * Replaces the list reference. Code still holding the old list from getItems keeps seeing
		 * that one.
		 */
		public void setItems(List<HomeItem> items) {
			this.items = items;
		}
	}
}
