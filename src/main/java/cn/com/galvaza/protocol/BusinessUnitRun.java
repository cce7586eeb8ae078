/*
 * Pairs the business-unit list URL, built from a page number and a parent id, with the result bean
 * shared with UnitandaddressRun.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class BusinessUnitRun extends QuickRunObjectBase {

    public BusinessUnitRun(String pageNumber, String parentid) {
        super(LURLInterface.GET_URL_BUSINESSUNIT_GETLIST(pageNumber,parentid),null, UnitandaddressRun.UnitandaddressResultBean.class);
    }

}
