/*
 * Lists the processes a workflow can be started from, in pages, filtered by the search box.
 * Pull-down and the query button reset page to 1 and call onRefresh, while pull-up asks for the
 * current page. onHttpResult clears the adapter only for an answer to page 1, then sets page to
 * one past the answered page. Tapping a row opens CreateTodosAct with the process as JSON, and its
 * RESULT_OK is passed back to the caller as this screen closes.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.protocol.ProcessSearchListRun;
import cn.com.galvaza.protocol.ProcessSearchListRun.ProcessSearchItem;
import cn.com.galvaza.protocol.SearchTodoTypesRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The processes a new workflow instance is made from, paged and searched; a tap opens the form
 * (CreateTodosAct), whose RESULT_OK is handed back.
 */
public class TodoTypeListAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private final MyAdapterBaseAbs<ProcessSearchItem> adapter = new MyAdapterBaseAbs<ProcessSearchItem>() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_todotype_item, null);
			((TextView) v.findViewById(R.id.name)).setText(getItem(position).getName());
			return v;
		}
	};
	private EditText selEdit;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("选择流程");
		addViewFillInRoot(R.layout.act_todotypelist);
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
		findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				onRefresh();
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// The page number goes as the request object, so the result handler knows which page
		// answered even if page has changed since.
		quickHttpRequest(1, new SearchTodoTypesRun(page, selEdit.getText().toString().trim()), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failed answer leaves page unchanged, so the next pull-up asks for the same page again.
		if (!obj.isOK()) {
			showToast(obj.getMsg());
			return;
		}
		// An answer to page 1 replaces the rows and later pages append. For example, an answer for
		// page 2 appends and sets page to 3, so the next pull-up asks for page 3.
		if ((Integer) requestObj == 1) {
			adapter.clear();
		}
		adapter.addToListBack(((ProcessSearchListRun.ProcessSearchResultBean) obj).getListData());
		page = (Integer) requestObj + 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, CreateTodosAct.class);
		// Positions are offset by one for the list's header row, so position 1 is adapter item 0.
		it.putExtra("ProcessSearchItem", JSON.toJSONString(adapter.getItem(position - 1)));
		startActivityForResult(it, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK matters; a cancelled form leaves this list open for another pick.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
