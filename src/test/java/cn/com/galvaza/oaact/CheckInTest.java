/*
 * Drives the attendance screens against a local OAServer. open sets the location fix, logs in and
 * starts a screen; start launches an activity with CLEAR_TOP and waits for it to settle;
 * lastRecord reads the newest attendance record on the server. The phone's position comes from a
 * fixed location, its WiFi from Robolectric's WifiManager shadow, and its photo from a file the
 * test writes where the camera intent points. The tests cover punches in range, out of range and
 * on a WiFi, the month statistics, a field check-in with a photo and a contact, and places and
 * WiFis edited by an admin and refused to a non-admin.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.CheckAdapter;
import cn.com.galvaza.protocol.AttendDetailRun.AttendDetailItem;
import cn.com.galvaza.protocol.AttentdsettingsRun.AttentdSettingsData;
import cn.com.galvaza.protocol.GetDailyRun.DailyItem;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Attendance as the work tab opens it: punches at a work place, on a WiFi or outside; the month's
 * statistics; a field check-in with a photo; an admin's places and WiFis.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		// There is no login here; each test logs in as its own user through open.
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in, stands at (lat, lon) and opens the screen as Tab2HomeAct does. */
	private Activity open(String user, double lat, double lon, Class<? extends Activity> act) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAddrStr("定位地址");
		// The fix is set before login, so the screens opened afterwards see this position.
		LocationClient.setFix(fix);
		phone.type("usr_name_edit", user);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		return start(act);
	}

	private Activity start(Class<? extends Activity> act) {
		Intent it = new Intent(phone.top(), act);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(it);
		phone.settle();
		return phone.top();
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	private JSONObject lastRecord() {
		// Reads the table twice, once for the size and once for the last row, which is the newest
		// record.
		return (JSONObject) server.table("attendRecords").get(server.table("attendRecords").size() - 1);
	}

	@Test
	public void aPunchAtTheOfficeIsLateOnAnEarlyShiftAndCountsInTheMonth() {
		// a shift whose start has passed at any minute of the day
		server.data.getJSONObject("attendShift").fluentPut("startTime1", "00:00").put("lateTime", -1);
		CheckInAct act = (CheckInAct) open("zhangsan", 39.9838, 116.3165, CheckInAct.class);
		// These coordinates fall within the seeded building's range, so the tip names it.
		assertEquals("已进入考勤范围: 嘉华科技大厦", text("tip"));
		assertEquals("上班打卡", text("CheckInBtn"));
		phone.tap("CheckInBtn");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// CheckType "1" is an in-range punch, which also records the building's name.
		assertEquals("1", lastRecord().getString("CheckType"));
		assertEquals("嘉华科技大厦", lastRecord().getString("BuildingName"));
		ListView list = (ListView) phone.find("scrollListView");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("迟到", ((TextView) row.findViewById(R.id.laterBag)).getText().toString());
		// The row shows the late badge and the shift start put in brackets.
		assertEquals("(上班时间00:00)", ((TextView) row.findViewById(R.id.title1)).getText().toString());
		// settings that carry no user settings: the row shows no scheduled time
		CheckAdapter noShift = new CheckAdapter();
		noShift.replaceListRef(Arrays.asList(new DailyItem()));
		AttentdSettingsData settings = new AttentdSettingsData();
		settings.setUserSettings(null);
		noShift.setAttentdSettingsData(settings);
		assertEquals("", ((TextView) noShift.getView(0, null, list).findViewById(R.id.title1)).getText().toString());
		// After the first punch, the button switches to the end-of-day punch.
		assertEquals("下班打卡", text("CheckInBtn"));

		phone.tap("btn");
		phone.tap("t2");
		ExpandableListView stats = (ExpandableListView) act.findViewById(R.id.t2refreshListView);
		// Each statistics group is a map whose "t" entry holds the text: one attendance, one late,
		// no early leave.
		assertEquals("出勤  1次", ((Map<?, ?>) stats.getExpandableListAdapter().getGroup(0)).get("t"));
		assertEquals("迟到  1次", ((Map<?, ?>) stats.getExpandableListAdapter().getGroup(1)).get("t"));
		assertEquals("早退  0次", ((Map<?, ?>) stats.getExpandableListAdapter().getGroup(2)).get("t"));
	}

	@Test
	public void farAwayThePunchIsMarkedOutsideUnlessOnAListedWifi() {
		open("lisi", 39.9091, 116.4599, CheckInAct.class);
		// Out of range, the tip shows the address from the location fix instead of a building.
		assertEquals("不在考勤范围内: 定位地址", text("tip"));
		assertEquals("外勤打卡", text("CheckInBtn"));
		phone.tap("CheckInBtn");
		// CheckType "2" marks the punch as outside, and its row shows the outBag view.
		assertEquals("2", lastRecord().getString("CheckType"));
		ListView list = (ListView) phone.find("scrollListView");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.outBag).getVisibility());
		phone.tap("btn");

		WifiInfo info = ShadowWifiInfo.newInstance();
		// The SSID is given in quotes, the form Android reports; the tip below shows it without
		// them.
		shadowOf(info).setSSID("\"GALVAZA-OA\"");
		shadowOf(info).setBSSID("A0:B1:C2:D3:E4:F5");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Leaving and restarting CheckInAct makes the new screen read the WiFi connection that was
		// just set.
		phone.back();
		start(CheckInAct.class);
		assertEquals("已连接考勤WiFi: GALVAZA-OA", text("tip"));
		phone.tap("CheckInBtn");
		assertEquals("1", lastRecord().getString("CheckType"));
		// The BSSID is sent in lower case.
		assertEquals("a0:b1:c2:d3:e4:f5", lastRecord().getString("WifiAddress"));
		list = (ListView) phone.find("scrollListView");
		// Row 1 is the second punch of the day, the one made on the WiFi.
		row = list.getAdapter().getView(1, null, list);
		assertEquals("GALVAZA-OA", ((TextView) row.findViewById(R.id.wifi)).getText().toString());
	}

	@Test
	public void aFieldCheckInWithAPhotoListsInTheHistory() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity act = open("wangwu", 39.9838, 116.3165, CheckInAddressAct.class);
		phone.tap("CheckInBtn");
		// A tap before any place is chosen saves no record.
		assertEquals(0, server.table("attendRecords").size());

		phone.tap("SelBtn");
		assertTrue(phone.top() instanceof LBSAddressSelectAct);
		// Row 1 of the nearby list is 中关村广场, which then shows in CheckText.
		phone.tapRow("scrollListView", 1);
		phone.tap("rightBtn");
		assertTrue(text("CheckText").startsWith("中关村广场"));
		phone.type("name", "李经理");
		act.findViewById(R.id.photo).performClick();
		// Tapping photo starts a camera activity for a result; the test writes an 8×8 JPEG to the
		// file in its EXTRA_OUTPUT and returns RESULT_OK.
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		phone.tap("CheckInBtn");
		// The saved record carries the one photo.
		assertEquals(1, lastRecord().getJSONArray("photos").size());

		phone.tap("btn");
		// The history's first entry keeps the chosen building and the contact name typed.
		AttendDetailItem it = (AttendDetailItem) ((ListView) phone.find("scrollListView")).getAdapter().getItem(0);
		assertEquals("中关村广场", it.getBuildingName());
		assertEquals("李经理", it.getContactName());
	}

	@Test
	public void anAdminAddsAndDeletesAPlaceAndAWifi() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A WiFi named Guest is connected, to be added below as a second attendance WiFi.
		shadowOf(info).setSSID("\"Guest\"");
		shadowOf(info).setBSSID("11:22:33:44:55:66");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		open("zhangsan", 39.9836, 116.3164, CheckInAct.class);
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof CheckInSettingAct);
		// The seeded place's radius is shown as 300米.
		assertEquals("300米", text("s_buildsize"));

		phone.tap("s_build_add");
		ListView near = (ListView) phone.find("scrollListView");
		// The first nearby place is the current building, marked 【当前】.
		assertEquals("【当前】嘉华科技大厦", ((TextView) near.getAdapter().getView(0, null, near)
				.findViewById(R.id.adapter_baidumap_location_name)).getText().toString());
		phone.tapRow("scrollListView", 1);
		assertEquals("中关村广场", text("Name"));
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof CheckInSettingAct);
		ListView places = (ListView) phone.find("scrollListView");
		// The seeded place plus 中关村广场 makes two.
		assertEquals(2, places.getAdapter().getCount());

		phone.tap("s_wifi_add");
		// Row 0 is the WiFi currently connected, whose BSSID reaches the server as the second
		// entry.
		phone.tapRow("scrollListView", 0);
		phone.tap("rightBtn");
		ListView wifis = (ListView) phone.find("wifiRefreshListView");
		assertEquals(2, wifis.getAdapter().getCount());
		assertEquals("11:22:33:44:55:66", server.table("attendWifis").getJSONObject(1).getString("address"));

		// btn_x on row 1 of each list deletes the entry just added; settle lets each request
		// finish.
		places.getAdapter().getView(1, null, places).findViewById(R.id.btn_x).performClick();
		phone.settle();
		wifis.getAdapter().getView(1, null, wifis).findViewById(R.id.btn_x).performClick();
		phone.settle();
		assertEquals(1, server.table("attendLocations").size());
		assertEquals(1, server.table("attendWifis").size());
		// The place list refreshes down to the seeded entry alone.
		assertEquals(1, places.getAdapter().getCount());
	}

	@Test
	public void aNonAdminHasNoSettingsAndTheServerRefusesHim() {
		open("lisi", 39.9836, 116.3164, CheckInAct.class);
		// A non-admin gets no settings button.
		assertEquals(View.GONE, phone.top().findViewById(R.id.rightBtn).getVisibility());
		// The settings screen is opened directly to check that the server itself refuses the
		// delete.
		start(CheckInSettingAct.class);
		ListView places = (ListView) phone.find("scrollListView");
		places.getAdapter().getView(0, null, places).findViewById(R.id.btn_x).performClick();
		phone.settle();
		assertEquals("没有考勤管理权限", ShadowToast.getTextOfLatestToast());
		// The seeded place stays on the server.
		assertEquals(1, server.table("attendLocations").size());
	}
}
