/*
 * Shows a group's members and edits them through SelectPersonAct. Before the picker opens, the
 * shared selection is replaced by the current members. When the picker returns OK,
 * onActivityResult compares the selection with the listed members by system user id and sends one
 * add or del request per difference. pending counts these requests, and the answer that brings it
 * back to zero reloads page 1, so the list is read once after all the edits.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.galvaza.adapter.GroupUserAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.GroupAddUserRun;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.GroupUserRun;
import cn.com.galvaza.protocol.UnitandaddressRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * A group's members (extra "GroupItem", JSON). "编辑" opens SelectPersonAct on the members; on
 * return the people picked are added and the people dropped are removed, then the list reloads.
 */
public class SetGroupUserAct extends HttpMyActBase {
	/**
	 * ID_EDIT is a base value: each edit request uses ID_EDIT plus its running count, so any id
	 * above ID_EDIT is an edit answer. ID_SEL is only the activity request code.
	 */
	private static final int ID_LIST = 1, ID_EDIT = 2, ID_SEL = 3;
	private GroupRun.GroupItem group;
	private final GroupUserAdapter adapter = new GroupUserAdapter();
	private int page = 1;
	// Add and remove requests not answered yet
	private int pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = JSON.parseObject(getIntent().getStringExtra("GroupItem"), GroupRun.GroupItem.class);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is cleared and then filled with the listed members. The picker
				// starts with the current members ticked, and nothing from an earlier pick
				// remains.
				DataInstance.getInstance().getUnitandaddressItemList().clear();
				DataInstance.getInstance().addUnitandaddressItem(adapter.getListRef());
				startActivityForResult(new Intent(SetGroupUserAct.this, SelectPersonAct.class), ID_SEL);
			}
		}, group.getName(), "编辑");
		addViewFillInRoot(R.layout.act_set_group);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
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
		quickHttpRequest(ID_LIST, new GroupUserRun(group.getGroupId(), page), page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the picker without OK changes nothing.
		if (requestCode != ID_SEL || resultCode != RESULT_OK) {
			return;
		}
		List<UnitandaddressItem> sel = DataInstance.getInstance().getUnitandaddressItemList();
		// Worked example: with members 1 and 2 and selection 2 and 3, this sends add for 3 and
		// then del for 1, and pending becomes 2.
		for (UnitandaddressItem it : sel) {
			if (!contains(adapter.getListRef(), it)) {
				edit(it, "add");
			}
		}
		for (UnitandaddressItem it : adapter.getListRef()) {
			if (!contains(sel, it)) {
				edit(it, "del");
			}
		}
	}

	/**
	 * Matches on getSystemUserId() only, so two item objects for the same person count as equal.
	 */
	private static boolean contains(List<UnitandaddressItem> ls, UnitandaddressItem it) {
		for (UnitandaddressItem o : ls) {
			if (o.getSystemUserId().equals(it.getSystemUserId())) {
				return true;
			}
		}
		return false;
	}

	private void edit(UnitandaddressItem it, String action) {
		pending++;
		// In the worked example, the add for 3 goes out as id 3 and the del for 1 as id 4.
		quickHttpRequest(ID_EDIT + pending, new GroupAddUserRun(group.getGroupId(), it.getSystemUserId(), action));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_LIST) {
			if ((Integer) requestObj == 1) {
				adapter.replaceListRef(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			} else {
				adapter.addToListBack(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			}
			page = (Integer) requestObj + 1;
		}
		// This check sits outside the chain above, so a failed edit still counts down and the last
		// answer, good or not, triggers the reload. If nothing differed, no request is sent and no
		// reload happens.
		if (id > ID_EDIT && --pending == 0) {
			page = 1;
			onRefresh();
		}
	}
}
