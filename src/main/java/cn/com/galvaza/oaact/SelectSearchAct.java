/*
 * Searches colleagues by text, page by page, and toggles each tapped person in DataInstance's
 * shared selection. The picker that opened this screen sees the change when it resumes. Each
 * request carries its page as the request object: page 1 replaces the rows and later pages are
 * appended. "完成" only closes the screen, because every tap has already updated the selection.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.SelectPersonAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.AddressSearchRun;
import cn.com.galvaza.protocol.SelectSearchRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * Searches colleagues by name, pinyin or mobile; a tap toggles the person in the shared
 * selection (DataInstance.getUnitandaddressItemList()).
 */
public class SelectSearchAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private EditText selEdit;
	private final SelectPersonAdapter adapter = new SelectPersonAdapter();
	/**
	 * The next page. It is unchanged after a failure, so the next pull up asks again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "搜索", "完成");
		addViewFillInRoot(R.layout.act_search_base);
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
	}

	@Override
	protected void onRefresh() {
		// Answers come back as AddressSearchRun's result type, the same shape the address-book
		// search uses.
		quickHttpRequest(1, new SelectSearchRun(selEdit.getText().toString().trim(), page), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (obj.isOK()) {
			if ((Integer) requestObj == 1) {
				adapter.replaceListRef(((AddressSearchRun.AddressSearchResultBean) obj).getListData());
			} else {
				adapter.addToListBack(((AddressSearchRun.AddressSearchResultBean) obj).getListData());
			}
			// Worked example: the answer to page 1 sets page to 2.
			page = (Integer) requestObj + 1;
		} else {
			showToast(obj.getMsg());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are one past the adapter index.
		UnitandaddressItem it = adapter.getItem(position - 1);
		if (DataInstance.getInstance().isContains(it)) {
			DataInstance.getInstance().removeUnitandaddressItem(it);
		} else {
			DataInstance.getInstance().addUnitandaddressItem(it);
		}
		// The row is redrawn to show whether the person is now selected.
		adapter.notifyDataSetChanged();
	}
}
