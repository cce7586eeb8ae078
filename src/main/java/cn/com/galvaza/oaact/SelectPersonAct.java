/*
 * Lets the user pick people from three sources in one list: the unit tree, the groups and the
 * roles, with text search in SelectSearchAct. The listed field says which adapter the list shows,
 * and onRefresh chooses the request from it. Unit pages are numbered, and the units opened so far
 * are kept on a stack. Groups and roles load in one piece. Tapping a person toggles them in the
 * shared selection and rewrites the names line. Tapping a unit opens it, and tapping a group or
 * role opens a nested picker that edits the same selection.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.GroupAdapter;
import cn.com.galvaza.adapter.SelectPersonAdapter;
import cn.com.galvaza.adapter.base.SelectBaseAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.BusinessUnitRun;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.RolesRun;
import cn.com.galvaza.protocol.UnitandaddressRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.Stack;

/**
 * Picks people by unit, group, role or search. Started for a result; the selection is
 * DataInstance.getUnitandaddressItemList(), which the caller seeds and reads back. "完成" also
 * closes the nested pickers through ACTION_USER_SEL.
 */
public class SelectPersonAct extends HttpMyActBase implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request ids, which onHttpResult also branches on.
	 */
	private static final int ID_UNIT = 1, ID_GROUP = 2, ID_ROLE = 3;
	private PullToRefreshListView refreshListView;
	private TextView sendName;
	/**
	 * The three adapters live as long as the screen, so each keeps its rows across tab switches
	 * until its reload is answered.
	 */
	private final SelectPersonAdapter unitAdapter = new SelectPersonAdapter();
	private final GroupAdapter groupAdapter = new GroupAdapter();
	private final SelectBaseAdapter<RolesRun.RolesItem> roleAdapter = new SelectBaseAdapter<RolesRun.RolesItem>() {
		@Override
		protected String onGetText(RolesRun.RolesItem o) {
			return o.getName();
		}
	};
	// The opened units, the listed one last ("" is the root)
	private final Stack<String> units = new Stack<String>();
	/**
	 * The next unit page. Only the unit list is paged.
	 */
	private int page = 1;
	// The adapter that the list shows
	private BaseAdapter listed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast is limited to this app's package, and SelectGroupUsersAct closes
				// when it receives it. The result carries no data because the caller reads the
				// selection from DataInstance.
				sendBroadcast(new Intent(ACTION_USER_SEL).setPackage(getPackageName()));
				setResult(RESULT_OK);
				finish();
			}
		}, "选择人员", "完成");
		addViewFillInRoot(R.layout.act_select_person);
		sendName = (TextView) findViewById(R.id.sendName);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		findViewById(R.id.department).setOnClickListener(this);
		findViewById(R.id.group).setOnClickListener(this);
		findViewById(R.id.role).setOnClickListener(this);
		findViewById(R.id.queryBtn).setOnClickListener(this);
		// The root must be on the stack before the first load, because onRefresh peeks it for the
		// unit id.
		units.push("");
		// Opens on the unit tab, as if the user had tapped it.
		onClick(findViewById(R.id.department));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The nested pickers change the selection
		showSelected();
	}

	private void showSelected() {
		unitAdapter.notifyDataSetChanged();
		StringBuilder sb = new StringBuilder();
		for (UnitandaddressItem it : DataInstance.getInstance().getUnitandaddressItemList()) {
			// Names are joined with "、": two people give "A、B", and an empty selection gives an
			// empty line. unitAdapter is notified first so its ticks match.
			sb.append(sb.length() > 0 ? "、" : "").append(it.GET_USER_NAME());
		}
		sendName.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		// The three tabs and the query button share this handler. Only the query button, the
		// default case, opens the search picker and leaves the list alone.
		switch (v.getId()) {
			case R.id.department:
				listed = unitAdapter;
				break;
			case R.id.group:
				listed = groupAdapter;
				break;
			case R.id.role:
				listed = roleAdapter;
				break;
			default:
				startActivity(new Intent(this, SelectSearchAct.class));
				return;
		}
		// The unit stack is not reset here, so returning to the unit tab reloads the unit opened
		// last.
		refreshListView.setAdapter(listed);
		page = 1;
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		if (listed == unitAdapter) {
			// Sends the page as a string and the unit id on top of the stack; the root is "".
			quickHttpRequest(ID_UNIT, new BusinessUnitRun(String.valueOf(page), units.peek()), page);
		} else if (listed == groupAdapter) {
			// Groups and roles are not paged, so a pull in either direction reloads the whole
			// list.
			quickHttpRequest(ID_GROUP, new GroupRun());
		} else {
			quickHttpRequest(ID_ROLE, new RolesRun());
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_UNIT) {
			UnitandaddressRun.UnitandaddressResultBean o = (UnitandaddressRun.UnitandaddressResultBean) obj;
			// requestObj is the page this request asked for, so page 1 replaces the rows and later
			// pages are appended.
			if ((Integer) requestObj == 1) {
				unitAdapter.replaceListRef(o.getListData());
			} else {
				unitAdapter.addToListBack(o.getListData());
			}
			// Worked example: the answer for page 2 sets page to 3.
			page = (Integer) requestObj + 1;
		} else if (id == ID_GROUP) {
			groupAdapter.replaceListRef(((GroupRun.GroupResultBean) obj).getListData());
		} else if (id == ID_ROLE) {
			roleAdapter.replaceListRef(((RolesRun.RolesResultBean) obj).getListData());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the parent, with no index arithmetic. The instanceof checks
		// then tell which tab the row came from.
		Object o = parent.getItemAtPosition(position);
		if (o instanceof UnitandaddressItem) {
			UnitandaddressItem it = (UnitandaddressItem) o;
			// A unit row opens that unit's first page instead of being selected.
			if (it.getIsDir()) {
				units.push(it.getBusinessUnitId());
				page = 1;
				onRefresh();
				return;
			}
			if (DataInstance.getInstance().isContains(it)) {
				DataInstance.getInstance().removeUnitandaddressItem(it);
			} else {
				DataInstance.getInstance().addUnitandaddressItem(it);
			}
			showSelected();
		} else if (o instanceof GroupRun.GroupItem) {
			// The group goes as JSON under "GroupItem", the key SelectGroupUsersAct reads.
			startActivity(new Intent(this, SelectGroupUsersAct.class).putExtra("GroupItem", JSON.toJSONString(o)));
		} else if (o instanceof RolesRun.RolesItem) {
			startActivity(new Intent(this, SelectRolesUsersAct.class).putExtra("RolesItem", JSON.toJSONString(o)));
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves a unit for its parent first
		if (listed == unitAdapter && units.size() > 1) {
			// Worked example: the stack ["", A, B] becomes ["", A] and page 1 of A reloads. With
			// only the root left, back closes the screen.
			units.pop();
			page = 1;
			onRefresh();
		} else {
			super.onBackPressed();
		}
	}
}
