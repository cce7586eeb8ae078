package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.TodosAdapter;
import cn.com.galvaza.protocol.TodosRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The workflow todos (work tab "wftasks"): waiting for the user ("待办") or sent by the user
 * ("已发送"), paged and searched by name. "新建" starts an instance of a process.
 */
public class TodosAct extends HttpMyActBase implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * ID_LIST is the HTTP request id; ID_DETAIL and ID_NEW are activity request codes that
	 * onActivityResult does not compare.
	 */
	private static final int ID_LIST = 1, ID_DETAIL = 2, ID_NEW = 3;
	private final TodosAdapter adapter = new TodosAdapter();
	private EditText selEdit;
	/**
	 * The empty string is tab1's scope and "1" is tab2's; the tab highlight is derived from
	 * isEmpty.
	 */
	private String scope = "";
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TodosAct.this, TodoTypeListAct.class), ID_NEW);
			}
		}, "待办", "新建");
		addViewFillInRoot(R.layout.act_todos);
		selEdit = (EditText) findViewById(R.id.selEdit);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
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
		findViewById(R.id.queryBtn).setOnClickListener(this);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		// The query button also lands here; it keeps the current scope and only restarts paging.
		if (v.getId() == R.id.tab1 || v.getId() == R.id.tab2) {
			scope = v.getId() == R.id.tab1 ? "" : "1";
			findViewById(R.id.tab1).setSelected(scope.isEmpty());
			findViewById(R.id.tab2).setSelected(!scope.isEmpty());
		}
		page = 1;
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// The page goes as the request object, so onHttpResult advances from the page that
		// actually answered.
		quickHttpRequest(ID_LIST, new TodosRun(page, selEdit.getText().toString().trim(), scope), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
			return;
		}
		if ((Integer) requestObj == 1) {
			// For example, an answer for page 1 replaces the whole list and sets page to 2, and an
			// answer for page 2 appends and sets it to 3.
			adapter.replaceListRef(((TodosRun.TodosResultBean) obj).getListData());
		} else {
			adapter.addToListBack(((TodosRun.TodosResultBean) obj).getListData());
		}
		page = (Integer) requestObj + 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, TodosDetailAct.class);
		// Positions are offset by one for the list's header row.
		it.putExtra("TodosItem", JSON.toJSONString(adapter.getItem(position - 1)));
		startActivityForResult(it, ID_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		String del = data == null ? null : data.getStringExtra("delId");
		if (del != null) {
			// a deleted draft leaves the list without a reload
			adapter.delByID(del);
		} else {
			page = 1;
			onRefresh();
		}
	}
}
