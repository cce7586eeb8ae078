/*
 * Lets an admin add attendance WiFis. It first loads the WiFis already listed, then offers the
 * networks the phone sees that are not on that list: the connected one first, then the scan
 * results. Saving queues every ticked row in toAdd. addNext sends one add request at a time, and
 * each successful answer starts the next request until the queue is empty; then the screen closes.
 * A failed answer empties the queue and shows the server message.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvaza.adapter.WIFIAddAdapter;
import cn.com.galvaza.protocol.AddWIFIAttendsettingsRun;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun.AttendWifiSettingsItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加考勤WiFi (admin): the phone's WiFis (the connected one, then the scanned ones) that are not
 * listed yet; the ticked ones are added one after another.
 */
public class CheckInAddWifiAct extends HttpMyActBase {
	/**
	 * Request ids that tell the list answer apart from the add answers in onHttpResult.
	 */
	private static final int ID_LIST = 1, ID_ADD = 2;
	private final WIFIAddAdapter adapter = new WIFIAddAdapter();
	/**
	 * FIFO queue of ticked WiFis still to be sent. The save button fills it, addNext drains it
	 * from the head, and a failed answer clears it.
	 */
	private final List<AttendWifiSettingsItem> toAdd = new ArrayList<AttendWifiSettingsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the adapter's own list and queues every row whose tick is set; with
				// nothing ticked, only a toast is shown and no request is sent.
				for (AttendWifiSettingsItem it : adapter.getListRef()) {
					if (it.getChecked()) {
						toAdd.add(it);
					}
				}
				if (toAdd.isEmpty()) {
					showToast("请选择WiFi");
				} else {
					addNext();
				}
			}
		}, "添加考勤WiFi", "保存");
		addViewFillInRoot(R.layout.act_addsetting);
		ListView list = (ListView) findViewById(R.id.scrollListView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap anywhere on a row toggles that row's tick through the adapter.
				adapter.changeState(adapter.getItem(position));
			}
		});
		// The list answer decides which WiFis are offered; until it arrives the list is empty.
		quickHttpRequest(ID_LIST, new AttendsettingsWifiListRun());
	}

	private void addNext() {
		// remove(0) needs a non-empty queue; both callers check for that first.
		AttendWifiSettingsItem it = toAdd.remove(0);
		quickHttpRequest(ID_ADD, new AddWIFIAttendsettingsRun(it.getName(), it.getAddress()));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			toAdd.clear();
			showToast(obj.getMsg());
		} else if (id == ID_LIST) {
			AttendsettingsWifiListRun.AttendWifiSettingsResultBean listed = (AttendsettingsWifiListRun.AttendWifiSettingsResultBean) obj;
			WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			List<String[]> seen = new ArrayList<String[]>();
			WifiInfo info = wm.getConnectionInfo();
			if (info != null && info.getBSSID() != null && info.getSSID() != null) {
				// The platform returns a UTF-8 SSID wrapped in double quotes, so the quotes are
				// stripped to match the bare r.SSID form of scan results.
				seen.add(new String[] {info.getSSID().replace("\"", ""), info.getBSSID()});
			}
			// A null scan list is treated as no scan results.
			for (ScanResult r : wm.getScanResults() == null ? new ArrayList<ScanResult>() : wm.getScanResults()) {
				seen.add(new String[] {r.SSID, r.BSSID});
			}
			List<AttendWifiSettingsItem> items = new ArrayList<AttendWifiSettingsItem>();
			for (String[] w : seen) {
				AttendWifiSettingsItem it = new AttendWifiSettingsItem();
				it.setName(w[0]);
				it.setAddress(w[1]);
				// Rows without a BSSID are skipped. Each offered item is also appended to the
				// listed data, so contains() checks later entries against the ones just offered as
				// well.
				if (w[1] != null && !listed.contains(it)) {
					listed.getData().add(it);
					items.add(it);
				}
			}
			adapter.replaceListRef(items);
		} else if (!toAdd.isEmpty()) {
			addNext();
		} else {
			// The last add succeeded: its message is shown and the screen closes.
			showToast(obj.getMsg());
			finish();
		}
	}
}
