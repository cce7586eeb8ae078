/*
 * Builds a paged address-list search request and declares the result bean that holds the matched
 * contacts.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.List;
import java.util.Stack;

public class AddressSearchRun extends QuickRunObjectBase {

    /**
     * The request body is null, so the search term and page number travel only in the URL built by
     * LURLInterface.
     */
    public AddressSearchRun(String search, int pageNumber) {
        super(LURLInterface.GET_URL_ADDRESSLIST(search, pageNumber), null,
                AddressSearchResultBean.class);

    }


    /**
     * The contact list starts as an empty Stack, so getListData returns an empty list rather than
     * null until setListData replaces it.
     */
    public static class AddressSearchResultBean extends HttpResultBeanBase {
        // 联系人列表
        private List<UnitandaddressRun.UnitandaddressItem> listData = new Stack<UnitandaddressRun.UnitandaddressItem>();

        public List<UnitandaddressRun.UnitandaddressItem> getListData() {
            return listData;
        }

        public void setListData(List<UnitandaddressRun.UnitandaddressItem> listData) {
            this.listData = listData;
        }
    }
}
