/*
 * Requests the news channel list as HSelectItem entries, each holding a name, an item id and a
 * local selection flag. HSelectItem can also build two fixed entries, with ids -1 and -2, that
 * need no reply from the server.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class NewsChannelRun  extends QuickRunObjectBase{
	public NewsChannelRun() {
		super(LURLInterface.GET_URL_NEWS_channel(),null,NewsChannelResultBean.class);
	}

	public static class NewsChannelResultBean extends HttpResultBeanBase{
		private List<HSelectItem> listData = new Stack<HSelectItem>();

		public List<HSelectItem> getListData() {
			return listData;
		}

		public void setListData(List<HSelectItem> listData) {
			this.listData = listData;
		}
	}

	public static class HSelectItem{
		private String name;
		private String itemid;
		private boolean bSel = false;

		public boolean getbSel() {
			return bSel;
		}

		/**
		 * Returns this so calls can be chained, for example
		 * HSelectItem.initDefault().setbSel(true).
		 */
		public HSelectItem setbSel(boolean bSel) {
			this.bSel = bSel;
			return this;
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getItemid() {
			return itemid;
		}
		public void setItemid(String itemid) {
			this.itemid = itemid;
		}


		public static HSelectItem initDefault(){
			return init(-1);
		}
		public static HSelectItem initHot(){
			return init(-2);
		}
		/**
		 * itemid becomes the id as text, so -2 gives "-2". Any id other than -1 or -2 leaves name
		 * null, and bSel stays false in every case.
		 */
		private static HSelectItem init(int id){
			HSelectItem it = new HSelectItem();
			it.itemid = String.valueOf(id);
			switch (id) {
			case -1:
				it.name = "推荐";
				break;
			case -2:
				it.name = "热点";
				break;
			}
			return it;
		}
	}
}
