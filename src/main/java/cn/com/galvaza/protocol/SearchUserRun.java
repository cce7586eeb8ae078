/*
 * Sets up a paged user search within a business unit and reads the reply into
 * SearchUserResultBean, whose listData holds SearchUserItem entries.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class SearchUserRun extends QuickRunObjectBase {

    public SearchUserRun(String search, int pageNumber, String businessUnitId) {
        super(LURLInterface.GET_URL_USER_SEARCH(search, pageNumber, businessUnitId), null,
                SearchUserResultBean.class);
    }

    public static class SearchUserResultBean extends HttpResultBeanBase {
        /**
         * Starts as an empty list, so callers can iterate it before any reply data is set.
         */
        private List<SearchUserItem> listData = new Stack<SearchUserItem>();

        public List<SearchUserItem> getListData() {
            return listData;
        }

        public void setListData(List<SearchUserItem> listData) {
            this.listData = listData;
        }
    }

    public static class SearchUserItem {

    }
}
