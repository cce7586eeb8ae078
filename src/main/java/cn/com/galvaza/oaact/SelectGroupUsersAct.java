/*
 * Lists a group's members page by page and lets the user tick or untick them in the selection that
 * DataInstance holds for all the pickers. The list view and adapterFriends come from
 * AddressBaseActAbs. This class supplies a SelectPersonAdapter, the request 16 loader and the tap
 * handling, and passes every other answer to the base class. The screen closes on its own "完成" or
 * when an ACTION_USER_SEL broadcast arrives.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvaza.adapter.SelectPersonAdapter;
import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.base.AddressBaseActAbs;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.GroupUserRun;
import cn.com.galvaza.protocol.UnitandaddressRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;

/**
 * Picks people among a group's members (extra "GroupItem", JSON); SelectRolesUsersAct lists a
 * role's users instead through request 16. A tap toggles the person in the shared selection.
 */
public class SelectGroupUsersAct extends AddressBaseActAbs {
	/**
	 * The page the next request 16 asks for. A pull down resets it to 1, and each good answer
	 * raises it by one.
	 */
	protected int pageNumber = 1;
	private GroupRun.GroupItem group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json = getIntent().getStringExtra("GroupItem");
		// Without the extra, group stays null and the title falls back to "选择人员".
		if (json != null) {
			group = JSON.parseObject(json, GroupRun.GroupItem.class);
		}
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, group == null ? "选择人员" : group.getName(), "完成");
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber = 1;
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
	protected void onResume() {
		super.onResume();
		// Another screen, such as SelectSearchAct, may have changed the selection, so the rows are
		// redrawn to show the current ticks.
		adapterFriends.notifyDataSetChanged();
	}

	@Override
	protected void onRefresh() {
		// The request id is the same every time. Whether to replace or append is decided from
		// pageNumber when the answer arrives, not from the request.
		quickHttpRequest(16, new GroupUserRun(group.getGroupId(), pageNumber));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (id == 16 && obj.isOK()) {
			// Page 1 replaces the list, a later page is added to it
			if (pageNumber == 1) {
				adapterFriends.replaceListRef(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			} else {
				adapterFriends.addToListBack(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			}
			// Worked example: once page 1 is answered, pageNumber becomes 2 for the next pull up.
			pageNumber++;
		} else {
			// Failed answers to request 16 also go to the base class.
			super.onHttpResult(id, obj, requestObj);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are one past the adapter index.
		UnitandaddressItem it = (UnitandaddressItem) adapterFriends.getItem(position - 1);
		// Whether the person is already in the shared selection decides if the tap adds or removes
		// them. notifyDataSetChanged then redraws the tick.
		if (DataInstance.getInstance().isContains(it)) {
			DataInstance.getInstance().removeUnitandaddressItem(it);
		} else {
			DataInstance.getInstance().addUnitandaddressItem(it);
		}
		adapterFriends.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SelectSearchAct.class));
	}

	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		// SelectPersonAct's "完成" closes this screen too
		if (ACTION_USER_SEL.equals(intent.getAction())) {
			finish();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected FriendsBaseAdapter onGetFriendsAdapter() {
		return new SelectPersonAdapter();
	}
}
