/*
 * Lists the device's contacts as the same item type the server screens use, filling only the name
 * and mobile, so AddressDetailAct can show them. Reading happens once, either directly in onCreate
 * or after the permission prompt is answered; there is no pull refresh.
 */
package cn.com.galvaza.oaact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvaza.adapter.AddressFridesBaseAdapter;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录: the phone's own contacts, read through the contacts provider; a contact opens the
 * detail.
 */
public class AddressLocalAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private final AddressFridesBaseAdapter adapter = new AddressFridesBaseAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("手机通讯录");
		addViewFillInRoot(R.layout.act_address_list);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		// Pulling is turned off, so the list is read only once per screen.
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The phone's contacts can be read only with the runtime permission (23+).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is not checked in the callback; any permission result leads to a
			// read.
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
		} else {
			read();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Refused, the query fails and says so.
		read();
	}

	private void read() {
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		List<UnitandaddressItem> ls = new ArrayList<UnitandaddressItem>();
		Cursor c = null;
		try {
			// The phone data table has one row per number, so a contact with two numbers shows
			// twice; columns are read by position in this projection, 0 the name and 1 the number.
			c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null,
					null, null);
			while (c != null && c.moveToNext()) {
				UnitandaddressItem it = new UnitandaddressItem();
				it.setName(c.getString(0));
				it.setMobile(c.getString(1));
				ls.add(it);
			}
		} catch (SecurityException e) {
			showToast("无法读取手机通讯录");
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// The list is replaced even when empty, so after a refusal the adapter holds no rows and
		// the empty view is set.
		adapter.replaceListRef(ls);
		if (ls.isEmpty()) {
			list.setEmptyView(getEmptyView());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one gives the adapter index; the item travels as JSON, as the server
		// contacts do.
		startActivity(new Intent(this, AddressDetailAct.class).putExtra("UnitandaddressItem",
				JSON.toJSONString(adapter.getItem(position - 1))));
	}
}
