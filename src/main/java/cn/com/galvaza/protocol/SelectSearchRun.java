/*
 * Runs the same user search URL as SearchUserRun but reads the reply as
 * AddressSearchRun.AddressSearchResultBean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class SelectSearchRun extends QuickRunObjectBase {

    public SelectSearchRun(String search, int pageNumber) {
        // Delegates with an empty business unit id.
        this(search, pageNumber, "");
    }

    public SelectSearchRun(String search, int pageNumber, String businessUnitId) {
        super(LURLInterface.GET_URL_USER_SEARCH(search, pageNumber, businessUnitId), null,
                AddressSearchRun.AddressSearchResultBean.class);
    }
}
