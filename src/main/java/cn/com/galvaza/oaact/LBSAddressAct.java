/*
 * Starts a Baidu LocationClient; each position fix runs a nearby place search, and each result
 * replaces the list. A tap stores the row index in selected and highlights it; startResult returns
 * that place's name, address and coordinates under the EXTRA_ keys. The client and the search are
 * made in onCreate and released in onDestroy.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.BaiduMapAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norlevel.actbase.MyActBase;

/**
 * 位置: the places near the current position, nearest first; a tap selects one. startResult()
 * hands the selected place back to the caller (RESULT_OK) with the extras below.
 */
public class LBSAddressAct extends MyActBase implements BDLocationListener, OnGetPoiSearchResultListener {
	/** Result extras: the place's name and address (String), latitude and longitude (double). */
	public static final String EXTRA_NAME = "name", EXTRA_ADDRESS = "address", EXTRA_LATITUDE = "latitude",
			EXTRA_LONGITUDE = "longitude";
	private final BaiduMapAdapter adapter = new BaiduMapAdapter();
	private LocationClient locationClient;
	private PoiSearch search;
	/**
	 * Starts at 0, so without a tap the first place is returned.
	 */
	private int selected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("位置");
		addViewFillInRoot(R.layout.act_lbsaddress);
		ListView list = (ListView) findViewById(R.id.scrollListView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				adapter.setSelection(position);
			}
		});
		search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		// The listener is registered before start so the first fix is not missed.
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		search.destroy();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// Every fix starts a new search within 1000 m of it, so the list can change while open.
		search.searchNearby(new PoiNearbySearchOption().location(new LatLng(loc.getLatitude(), loc.getLongitude())).radius(1000));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The tip text is cleared when places exist and explains an empty list otherwise.
		adapter.replaceListRef(result.getAllPoi());
		((TextView) findViewById(R.id.tip)).setText(adapter.getCount() == 0 ? "附近没有地点" : "");
	}

	protected void startResult() {
		// An empty list returns nothing and keeps the screen open.
		if (adapter.getCount() == 0) {
			showToast("请选择地点");
			return;
		}
		PoiInfo p = adapter.getItem(selected);
		Intent it = new Intent();
		it.putExtra(EXTRA_NAME, p.name);
		it.putExtra(EXTRA_ADDRESS, p.address);
		it.putExtra(EXTRA_LATITUDE, p.location.latitude);
		it.putExtra(EXTRA_LONGITUDE, p.location.longitude);
		setResult(RESULT_OK, it);
		finish();
	}
}
