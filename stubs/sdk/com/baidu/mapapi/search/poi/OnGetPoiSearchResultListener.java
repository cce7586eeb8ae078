// Stand-in for the Baidu Map search SDK (not on a registry):
// com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener, told the result of a search.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
