/*
 * Browses the organisation tree one unit at a time, paging its entries from BusinessUnitRun into a
 * pull-to-refresh list. Each page request carries its own page number as the request tag.
 * onHttpResult uses that tag both to choose between replacing and appending and to advance the
 * shared page counter. Tapping an entry either reopens this screen for a child unit or hands the
 * entry, as JSON, to AddressDetailAct.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvaza.adapter.AddressDepartmentAdapter;
import cn.com.galvaza.protocol.BusinessUnitRun;
import cn.com.galvaza.protocol.UnitandaddressRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The units under a unit (extra "parentId", none = the root units), then its users. A unit opens
 * the same screen one level down; a user opens the detail.
 */
public class AddressDepartmentAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private final AddressDepartmentAdapter adapter = new AddressDepartmentAdapter();
	private String parentId;
	/**
	 * Next page to ask for, counted from 1; it moves only when a page arrives, so a failed load
	 * asks for the same page again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentId = getIntent().getStringExtra("parentId");
		String name = getIntent().getStringExtra("name");
		addTextNav(name == null ? "部门" : name);
		addViewFillInRoot(R.layout.act_address_list);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down starts over from the first page, whose result replaces the list
				// instead of extending it.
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
		// The page is passed as the request tag; a null parentId goes out as an empty string,
		// which asks for the top level.
		quickHttpRequest(1, new BusinessUnitRun(String.valueOf(page), parentId == null ? "" : parentId), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (obj.isOK()) {
			// Page 1 replaces the rows and any later page is appended: after page 1 arrives page
			// becomes 2, a pull up asks for 2, appends it and sets page to 3.
			if ((Integer) requestObj == 1) {
				adapter.replaceListRef(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			} else {
				adapter.addToListBack(((UnitandaddressRun.UnitandaddressResultBean) obj).getListData());
			}
			page = (Integer) requestObj + 1;
		} else {
			showToast(obj.getMsg());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the adapter index, so one is taken off.
		UnitandaddressItem it = adapter.getItem(position - 1);
		// getDir marks a unit, which opens a new level with its id, and its name as the title;
		// anything else is a person.
		if (it.getDir()) {
			startActivity(new Intent(this, AddressDepartmentAct.class).putExtra("parentId", it.getBusinessUnitId())
					.putExtra("name", it.getName()));
		} else {
			startActivity(new Intent(this, AddressDetailAct.class).putExtra("UnitandaddressItem", JSON.toJSONString(it)));
		}
	}
}
