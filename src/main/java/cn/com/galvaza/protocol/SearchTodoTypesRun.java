/*
 * Sets up an instance search request for a page and search text, reading the reply as
 * ProcessSearchListRun.ProcessSearchResultBean rather than a type of its own.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class SearchTodoTypesRun extends QuickRunObjectBase {

    public SearchTodoTypesRun(int PageNumber, String Search) {
        super(LURLInterface.GET_INSTANCES_SEARCH(PageNumber, Search), null,
                ProcessSearchListRun.ProcessSearchResultBean.class);
    }
}
