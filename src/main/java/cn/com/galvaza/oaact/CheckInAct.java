/*
 * Runs the attendance punch screen. updateState combines the settings from AttentdsettingsRun, the
 * latest location fix and the current WiFi connection to work out where the user is and which
 * punch comes next, and sets the button and tip from that. The number of rows in today's list
 * serves as the punch slot, so every path that changes the list calls updateState afterwards. Six
 * request ids share onHttpResult. A punch is followed by a reload of today's records, and the
 * second tab loads a monthly report for the chosen year and month.
 */
package cn.com.galvaza.oaact;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import cn.com.galvaza.adapter.CheckAdapter;
import cn.com.galvaza.protocol.AttendrptRun;
import cn.com.galvaza.protocol.AttentdsettingsRun;
import cn.com.galvaza.protocol.AttentdsettingsRun.AttentdSettingsData;
import cn.com.galvaza.protocol.AttentdsettingsRun.LocationsItem;
import cn.com.galvaza.protocol.AttentdsettingsRun.UserSettingsItem;
import cn.com.galvaza.protocol.AttentdsettingsRun.WifisItem;
import cn.com.galvaza.protocol.GetDailyRun;
import cn.com.galvaza.protocol.HrAttendrptRun;
import cn.com.galvaza.protocol.SysPrivilegeRun;
import cn.com.galvaza.protocol.WorkCheckInRun;
import cn.com.galvaza.protocol.WorkCheckInRun.WorkCheckInRequest;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.SoundPoolTools;
import com.norlevel.utils.TakePhotosUtils;
import com.norlevel.utils.VibratorUtils;
import com.norlevel.view.CheckInSuccessDialog;
import com.norlevel.view.MyDatePick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 考勤打卡: today's punches and the punch (tab 1), the month's statistics (tab 2); settings for an
 * admin.
 */
public class CheckInAct extends HttpMyActBase implements BDLocationListener {
	/**
	 * Each id routes its response to one branch of onHttpResult.
	 */
	private static final int ID_LOAD = 1, ID_PRIVILEGE = 2, ID_PUNCH = 3, ID_DAILY = 4, ID_RPT = 5, ID_HR_RPT = 6;
	private final CheckAdapter adapter = new CheckAdapter();
	/**
	 * Null until the first settings load succeeds; updateState returns at once and punch only
	 * shows a wait message until then.
	 */
	private AttentdSettingsData settings;
	private LocationClient locationClient;
	private BDLocation location;
	/**
	 * The work place and WiFi matched by the last updateState, or null; punch reads them to choose
	 * the check type and details.
	 */
	private LocationsItem place;
	private WifisItem wifi;
	private TextView tip, checkInBtn, selDate;
	/**
	 * Empty means no photo is pending; it holds the path between taking a photo and sending the
	 * punch.
	 */
	private String photoPath = "";
	/**
	 * The report month counts from 1, unlike Calendar.MONTH.
	 */
	private int year, month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("考勤打卡");
		addViewFillInRoot(R.layout.act_checkin);
		tip = (TextView) findViewById(R.id.tip);
		checkInBtn = (TextView) findViewById(R.id.CheckInBtn);
		selDate = (TextView) findViewById(R.id.selDate);
		((ListView) findViewById(R.id.scrollListView)).setAdapter(adapter);
		View.OnClickListener tabs = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.tabv1).setVisibility(v.getId() == R.id.t1 ? View.VISIBLE : View.GONE);
				findViewById(R.id.tabv2).setVisibility(v.getId() == R.id.t2 ? View.VISIBLE : View.GONE);
				// Only the second tab triggers a load, every time it is shown.
				if (v.getId() == R.id.t2) {
					loadReport();
				}
			}
		};
		findViewById(R.id.t1).setOnClickListener(tabs);
		findViewById(R.id.t2).setOnClickListener(tabs);
		checkInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				punch();
			}
		});
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		selDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker takes and reports a month counted from 0, hence month - 1 going in
				// and m + 1 coming out; the day is fixed at 1.
				new MyDatePick(CheckInAct.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						year = y;
						month = m + 1;
						loadReport();
					}
				}, year, month - 1, 1, false).show();
			}
		});
		findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query button stays hidden until the privilege check finds an attendance
				// admin; its reply only shows a message.
				quickHttpRequest(ID_HR_RPT, new HrAttendrptRun(String.valueOf(year), String.valueOf(month)));
			}
		});
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		locationClient.start();
		// Settings and privileges are requested together, and their replies can arrive in either
		// order.
		quickHttpRequest(ID_LOAD, new AttentdsettingsRun());
		quickHttpRequest(ID_PRIVILEGE, new SysPrivilegeRun());
	}

	@Override
	protected void onResume() {
		// The first resume comes right after onCreate with settings still null, so the settings
		// load is not sent twice.
		super.onResume();
		// back from the settings: rules, places or WiFis may have changed
		if (settings != null) {
			quickHttpRequest(ID_LOAD, new AttentdsettingsRun());
		}
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the base teardown so no more fixes arrive.
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// Every fix recomputes the state, so the tip and button follow the user as they move.
		location = loc;
		updateState();
	}

	private void loadReport() {
		selDate.setText(year + "年" + month + "月");
		quickHttpRequest(ID_RPT, new AttendrptRun(String.valueOf(year), String.valueOf(month), ""));
	}

	/** Where the user is (a listed WiFi, else a work place in range) and which punch comes next. */
	private void updateState() {
		if (settings == null) {
			return;
		}
		WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// The SSID is reported inside double quotes, which are stripped before matching, so a
		// quoted "Office" is compared as Office; both SSID and BSSID must be known to match a
		// listed WiFi.
		wifi = info == null || info.getBSSID() == null || info.getSSID() == null ? null
				: settings.isWifiWork(info.getSSID().replace("\"", ""), info.getBSSID());
		place = location == null ? null : settings.isInDistanceRange(location.getLatitude(), location.getLongitude(),
				settings.getGlobalSettings().getDistanceRange());
		// Today's rows count the punches made, so the count is also the index of the next punch.
		int slot = adapter.getCount();
		// With four check times, slots 0 to 3 are open and at 4 the button turns off.
		checkInBtn.setEnabled(slot < settings.getUserSettings().getCheckTimes2Int());
		if (!checkInBtn.isEnabled()) {
			tip.setText("今日打卡已完成");
			checkInBtn.setText("已完成");
			return;
		}
		// WiFi wins over place and place over the locating message; with a fix but no match, the
		// fix's address is shown.
		tip.setText(wifi != null ? "已连接考勤WiFi: " + wifi.getName() : place != null ? "已进入考勤范围: " + place.getName()
				: location == null ? "正在定位..." : "不在考勤范围内: " + location.getAddrStr());
		// Even slots clock in and odd slots clock out, so slot 0 is 上班 and slot 1 is 下班; with
		// neither WiFi nor place matched it becomes a field punch.
		checkInBtn.setText(wifi == null && place == null ? "外勤打卡" : slot % 2 == 0 ? "上班打卡" : "下班打卡");
	}

	private void punch() {
		if (settings == null || location == null) {
			showToast("正在定位，请稍候");
			return;
		}
		// When a photo is required and none is pending, this first opens the camera and stores the
		// path; onActivityResult calls punch again once the photo is taken.
		if (settings.getGlobalSettings().getNeedPhoto() && photoPath.isEmpty()) {
			photoPath = TakePhotosUtils.takePhoto(this, 1);
			return;
		}
		WorkCheckInRequest req = WorkCheckInRequest.init(location);
		// Check type 2 is a punch outside any work place or WiFi, and 1 is a punch inside one.
		req.setCheckType(wifi == null && place == null ? "2" : "1");
		// A matched WiFi is sent in preference to a matched place.
		if (wifi != null) {
			req.setWifiName(wifi.getName());
			req.setWifiAddress(wifi.getAddress());
		} else if (place != null) {
			req.setBuildingName(place.getName());
		}
		int slot = adapter.getCount();
		UserSettingsItem user = settings.getUserSettings();
		req.setOnTime(user.getOnTime(slot));
		int state = user.getCurrState(slot);
		// Slot state -1 is sent as code 1 and state 1 as code 2; any other state sends no code.
		req.setAbnormalCode(state == -1 ? "1" : state == 1 ? "2" : "");
		req.setFile(photoPath);
		// The path is cleared once attached, so the next punch needs a new photo.
		photoPath = "";
		quickHttpRequest(ID_PUNCH, new WorkCheckInRun(req));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result, whatever its request code, resumes the punch; a cancel drops the
		// pending path.
		if (resultCode == RESULT_OK) {
			punch();
		} else {
			photoPath = "";
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// Failures and the HR report both end in a message only.
		if (!obj.isOK() || id == ID_HR_RPT) {
			showToast(obj.getMsg());
		} else if (id == ID_LOAD) {
			settings = ((AttentdsettingsRun.AttentdsettingsResultBean) obj).getData();
			// Today's records come with the settings, so the list and slot count are ready before
			// updateState runs.
			adapter.replaceListRef(settings.getAttendData());
			adapter.setAttentdSettingsData(settings);
			updateState();
		} else if (id == ID_PRIVILEGE && ((SysPrivilegeRun.SySPrivilegeResultBean) obj).getData().getAttendAdmin()) {
			findViewById(R.id.queryBtn).setVisibility(View.VISIBLE);
			addTextNav(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CheckInAct.this, CheckInSettingAct.class));
				}
			}, "考勤打卡", "设置");
		} else if (id == ID_PUNCH) {
			VibratorUtils.vibrator(this);
			new SoundPoolTools(this).play();
			new CheckInSuccessDialog(this, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), null).show();
			// Today's records are fetched again after a punch so the new row raises the slot
			// count.
			quickHttpRequest(ID_DAILY, new GetDailyRun(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		} else if (id == ID_DAILY) {
			adapter.replaceListRef(((GetDailyRun.GetDailyResultBean) obj).getListData());
			updateState();
		} else if (id == ID_RPT) {
			// Builds a two-level list: one group per statistic showing its name and count, such as
			// name  2次, and under it one row per day string; both levels show the value under key
			// t in text1.
			List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> days = new ArrayList<List<Map<String, String>>>();
			for (AttendrptRun.AttendItem it : ((AttendrptRun.AttendrptResultBean) obj).getListData()) {
				groups.add(Collections.singletonMap("t", it.getFieldName() + "  " + it.getAttend() + "次"));
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (String d : it.getDays()) {
					list.add(Collections.singletonMap("t", d));
				}
				days.add(list);
			}
			String[] from = {"t"};
			int[] to = {android.R.id.text1};
			((ExpandableListView) findViewById(R.id.t2refreshListView)).setAdapter(new SimpleExpandableListAdapter(this,
					groups, android.R.layout.simple_expandable_list_item_1, from, to,
					days, android.R.layout.simple_list_item_1, from, to));
		}
	}
}
