/*
 * Lets an admin register a work place. A location fix starts a nearby search, and the results are
 * wrapped with their distance from the fix, sorted and shown with the first one chosen. The chosen
 * place's name fills an editable field. Saving sends the typed name with the chosen place's
 * address and coordinates through AddAttendsettingsRun; the reply's message is shown either way
 * and the screen closes on success.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.BuilderBaiduMapAdapter;
import cn.com.galvaza.entity.ExPoiInfo;
import cn.com.galvaza.protocol.AddAttendsettingsRun;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加考勤地点 (admin): the places near the current position, nearest first; the chosen one, under
 * the name typed, becomes a work place.
 */
public class CheckInAddBuildAct extends HttpMyActBase implements BDLocationListener, OnGetPoiSearchResultListener {
	private final BuilderBaiduMapAdapter adapter = new BuilderBaiduMapAdapter();
	private LocationClient locationClient;
	private PoiSearch search;
	/**
	 * The last fix; distances in onGetPoiResult are measured from it.
	 */
	private LatLng here;
	/**
	 * The selected place, or null; save refuses to send while it is null.
	 */
	private ExPoiInfo chosen;
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		}, "添加考勤地点", "保存");
		addViewFillInRoot(R.layout.act_checkin_add_build);
		name = (EditText) findViewById(R.id.Name);
		ListView list = (ListView) findViewById(R.id.scrollListView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
		search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		locationClient.start();
		findViewById(R.id.reBuildAddress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarting the client brings a new fix, which runs a new search and replaces the
				// list.
				locationClient.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		locationClient.stop();
		// The search object is destroyed along with the stopped location client when the screen
		// goes.
		search.destroy();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		here = new LatLng(loc.getLatitude(), loc.getLongitude());
		// Searches 1000 metres around the fix; the answer arrives in onGetPoiResult.
		search.searchNearby(new PoiNearbySearchOption().location(here).radius(1000));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<ExPoiInfo> list = new ArrayList<ExPoiInfo>();
		for (PoiInfo p : result.getAllPoi()) {
			ExPoiInfo it = new ExPoiInfo();
			it.name = p.name;
			it.address = p.address;
			it.location = p.location;
			// Each place keeps its distance from the fix.
			it.setSize(DistanceUtil.getDistance(here, p.location));
			list.add(it);
		}
		adapter.replaceListRef(list);
		adapter.sort();
		// The first row after sorting starts out selected, filling the name and address.
		select(0);
	}

	private void select(int position) {
		// An index past the end leaves nothing chosen, as when the search found no places and
		// select(0) is called.
		chosen = adapter.getCount() > position ? adapter.getItem(position) : null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only the chosen row keeps its flag; the others are cleared before the list redraws.
			adapter.getItem(i).setSelect(i == position);
		}
		adapter.notifyDataSetChanged();
		// The name field takes the place's name but stays editable, so the saved name can differ.
		name.setText(chosen == null ? "" : chosen.name);
		((TextView) findViewById(R.id.Location)).setText(chosen == null ? "附近没有地点" : chosen.address);
	}

	private void save() {
		// A place must be chosen and the trimmed name must not be empty.
		if (chosen == null || name.getText().toString().trim().isEmpty()) {
			showToast("请选择地点");
			return;
		}
		// Longitude goes before latitude in this request.
		quickHttpRequest(1, new AddAttendsettingsRun(name.getText().toString().trim(), chosen.address,
				String.valueOf(chosen.location.longitude), String.valueOf(chosen.location.latitude)));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The message is shown on success and failure alike.
		showToast(obj.getMsg());
		if (obj.isOK()) {
			finish();
		}
	}
}
