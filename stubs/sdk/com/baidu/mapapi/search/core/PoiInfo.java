// Stand-in for the Baidu Map search SDK (not on a registry): com.baidu.mapapi.search.core.PoiInfo,
// one nearby place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public LatLng location;
}
