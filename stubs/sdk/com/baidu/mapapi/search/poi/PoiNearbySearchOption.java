// Stand-in for the Baidu Map search SDK (not on a registry):
// com.baidu.mapapi.search.poi.PoiNearbySearchOption, the centre and radius (metres) of a search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	LatLng location;
	int radius = 1000;

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}
}
