// Stand-in for the Baidu Map search SDK (not on a registry): com.baidu.mapapi.search.poi.PoiSearch.
// A nearby search answers, on the main looper, from this stand-in's own small list of places:
// those within the radius of the asked point, nearest first (real distances).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	// name, address, latitude, longitude
	private static final Object[][] PLACES = {
		{"嘉华科技大厦", "北京市海淀区中关村大街27号", 39.98360, 116.31640},
		{"中关村广场", "北京市海淀区中关村大街28号", 39.98420, 116.31580},
		{"海淀图书城", "北京市海淀区海淀西大街36号", 39.98190, 116.31090},
		{"北京大学东门", "北京市海淀区成府路", 39.99240, 116.31520},
		{"五道口地铁站", "北京市海淀区成府路", 39.99300, 116.33770},
		{"中关村软件园", "北京市海淀区东北旺西路8号", 40.04340, 116.28480},
		{"国贸大厦", "北京市朝阳区建国门外大街1号", 39.90910, 116.45990},
	};
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Object[] p : PLACES) {
			PoiInfo info = new PoiInfo();
			info.name = (String) p[0];
			info.address = (String) p[1];
			info.location = new LatLng((Double) p[2], (Double) p[3]);
			if (DistanceUtil.getDistance(option.location, info.location) <= option.radius) {
				found.add(info);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(option.location, a.location),
						DistanceUtil.getDistance(option.location, b.location));
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
