/*
 * Admin page for attendance places and WiFis. It shows both lists, each row with a delete, plus
 * the current check-in distance, and links to the add screens and to more settings. load()
 * requests the settings, places and WiFis together. It runs in every onResume, so coming back from
 * an add screen refreshes the page, and again after each successful change. Deleting a place,
 * deleting a WiFi and changing the range all share ID_CHANGE, so they are handled the same way.
 */
package cn.com.galvaza.oaact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.BuildingAdapter;
import cn.com.galvaza.adapter.WIFISelAdapter;
import cn.com.galvaza.protocol.AttendsettingsListRun;
import cn.com.galvaza.protocol.AttendsettingsListRun.AttendSettingsItem;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun.AttendWifiSettingsItem;
import cn.com.galvaza.protocol.AttentdsettingsRun;
import cn.com.galvaza.protocol.AttentdsettingsRun.GlobalSettingsItem;
import cn.com.galvaza.protocol.DelAttendWiFIsettingsListRun;
import cn.com.galvaza.protocol.DelAttendsettingsListRun;
import cn.com.galvaza.protocol.HR_AttendsettingsRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * 考勤设置 (admin): the work places and WiFis, each with a delete, the distance range, and the way
 * to adding places, WiFis and the other rules.
 */
public class CheckInSettingAct extends HttpMyActBase {
	/**
	 * Request ids for the three loads and for every change request.
	 */
	private static final int ID_SETTINGS = 1, ID_BUILDS = 2, ID_WIFIS = 3, ID_CHANGE = 4;
	/**
	 * Range choices in metres, shown as the dialog's items and parsed to a double when picked.
	 */
	private static final String[] RANGES = {"100", "200", "300", "500", "1000"};
	/**
	 * Settings from the last ID_SETTINGS answer; a range change edits this object and sends it
	 * whole.
	 */
	private GlobalSettingsItem global;

	private final BuildingAdapter builds = new BuildingAdapter(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked delete view's tag must hold the row's AttendSettingsItem, whose location
			// id is deleted.
			quickHttpRequest(ID_CHANGE, new DelAttendsettingsListRun(((AttendSettingsItem) v.getTag()).getAttendLocationId()));
		}
	});
	private final WIFISelAdapter wifis = new WIFISelAdapter(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same for a WiFi row: its tag is the AttendWifiSettingsItem, deleted by its WiFi id.
			quickHttpRequest(ID_CHANGE, new DelAttendWiFIsettingsListRun(((AttendWifiSettingsItem) v.getTag()).getAttendwifiid()));
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("考勤设置");
		addViewFillInRoot(R.layout.act_checkin_setting_wifi_build_list);
		((ListView) findViewById(R.id.scrollListView)).setAdapter(builds);
		((ListView) findViewById(R.id.wifiRefreshListView)).setAdapter(wifis);
		opens(R.id.s_build_add, CheckInAddBuildAct.class);
		opens(R.id.s_wifi_add, CheckInAddWifiAct.class);
		opens(R.id.s_more, CheckInMoreSettingAct.class);
		findViewById(R.id.s_build_size_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CheckInSettingAct.this).setTitle("考勤范围(米)")
						.setItems(RANGES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A pick made before the settings have loaded is ignored.
								if (global != null) {
									// For example, picking the third item gives RANGES[2] = "300",
									// and 300.0 is stored.
									global.setDistanceRange(Double.parseDouble(RANGES[which]));
									quickHttpRequest(ID_CHANGE, new HR_AttendsettingsRun(global));
								}
							}
						}).show();
			}
		});
	}

	/**
	 * Binds a view so that a tap opens the given screen, with nothing passed and no result
	 * expected.
	 */
	private void opens(int id, final Class<?> act) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CheckInSettingAct.this, act));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		quickHttpRequest(ID_SETTINGS, new AttentdsettingsRun());
		quickHttpRequest(ID_BUILDS, new AttendsettingsListRun());
		quickHttpRequest(ID_WIFIS, new AttendsettingsWifiListRun());
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_SETTINGS) {
			global = ((AttentdsettingsRun.AttentdsettingsResultBean) obj).getData().getGlobalSettings();
			((TextView) findViewById(R.id.s_buildsize)).setText((int) global.getDistanceRange() + "米");
		} else if (id == ID_BUILDS) {
			builds.replaceListRef(((AttendsettingsListRun.AttendSettingsResultBean) obj).getData());
		} else if (id == ID_WIFIS) {
			wifis.replaceListRef(((AttendsettingsWifiListRun.AttendWifiSettingsResultBean) obj).getData());
		} else if (id == ID_CHANGE) {
			// After any successful change, the message is shown and all three parts reload.
			showToast(obj.getMsg());
			load();
		}
	}
}
