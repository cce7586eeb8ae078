/*
 * One activity serves two levels of the address book: without a GroupItem extra it lists groups,
 * with one it lists that group's members. The group field, fixed in onCreate, decides which
 * adapter the list holds, which request onRefresh sends and which result type onHttpResult casts
 * to, so these three must stay in step. A tapped group reopens this class with the group as JSON;
 * a tapped member goes to AddressDetailAct.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvaza.adapter.GroupAdapter;
import cn.com.galvaza.adapter.GroupUserAdapter;
import cn.com.galvaza.protocol.AddressGroupContactsRun;
import cn.com.galvaza.protocol.AddressGroupRun;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The address book's groups; with the extra "GroupItem" (JSON), that group's members. A group
 * opens its members, a member the detail.
 */
public class AddressGroupAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	/**
	 * Null means the group-list level; it is set only from the intent extra.
	 */
	private GroupRun.GroupItem group;
	private final GroupAdapter groupAdapter = new GroupAdapter();
	private final GroupUserAdapter userAdapter = new GroupUserAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("GroupItem");
		group = json == null ? null : JSON.parseObject(json, GroupRun.GroupItem.class);
		addTextNav(group == null ? "群组" : group.getName());
		addViewFillInRoot(R.layout.act_address_group);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		// Only pulling from the top is enabled, and each refresh reloads the whole list, since
		// there is no paging here.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setAdapter(group == null ? groupAdapter : userAdapter);
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// The same request id serves both levels, as a given screen only ever sends one of the two
		// requests.
		quickHttpRequest(1, group == null ? new AddressGroupRun() : new AddressGroupContactsRun(group.getGroupId()));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (group == null) {
			// Each result replaces the whole list.
			groupAdapter.replaceListRef(((GroupRun.GroupResultBean) obj).getListData());
		} else {
			userAdapter.replaceListRef(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (group == null) {
			// Position is one past the adapter index, so one is subtracted; the item is turned
			// into JSON so the next screen can parse it back.
			startActivity(new Intent(this, AddressGroupAct.class).putExtra("GroupItem",
					JSON.toJSONString(groupAdapter.getItem(position - 1))));
		} else {
			startActivity(new Intent(this, AddressDetailAct.class).putExtra("UnitandaddressItem",
					JSON.toJSONString(userAdapter.getItem(position - 1))));
		}
	}
}
