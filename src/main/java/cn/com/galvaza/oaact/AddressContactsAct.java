/*
 * Loads the whole colleague list page by page: each full page asks for the next one, and a short
 * page ends the chain. The rows collected so far are kept in a list. When the load ends, that list
 * goes to DataInstance and a copy goes to the adapter, and then the current search text is
 * applied. A typed filter always starts again from the full list, and a tap opens the contact's
 * details.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.AddressFridesBaseAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.AddressSearchRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * All colleagues A–Z, every page loaded, filtered as the user types (name or pinyin). The list
 * becomes DataInstance's contacts, which the group chat picker lists.
 */
public class AddressContactsAct extends HttpMyActBase implements AdapterView.OnItemClickListener, TextWatcher {
	/** Rows of a full AddressSearchRun page (SelectGroupPersonAct pages the same way). */
	static final int PAGE_ROWS = 20;
	/**
	 * Holds the full list and a filtered view of it, which reToOldListRef puts back.
	 */
	private final AddressFridesBaseAdapter adapter = new AddressFridesBaseAdapter();
	/**
	 * Rows from every page loaded since the last refresh.
	 */
	private final List<UnitandaddressItem> all = new ArrayList<UnitandaddressItem>();
	private EditText selEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("联系人");
		addViewFillInRoot(R.layout.act_search_base);
		selEdit = (EditText) findViewById(R.id.selEdit);
		selEdit.addTextChangedListener(this);
		// Only pull-down is allowed, since every page is loaded at once.
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			// Never called, since pull-up is turned off.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// Cleared first, or a second refresh would add the same contacts twice.
		all.clear();
		// The page number travels as the request object, so the result handler knows which page to
		// ask for next.
		quickHttpRequest(1, new AddressSearchRun("", 1), 1);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failed page stops the chain. The pages loaded so far stay in all but are neither shown
		// nor handed to DataInstance.
		if (!obj.isOK()) {
			showToast(obj.getMsg());
			return;
		}
		List<UnitandaddressItem> ls = ((AddressSearchRun.AddressSearchResultBean) obj).getListData();
		all.addAll(ls);
		// A full page may have more after it. With 45 contacts the pages hold 20, 20 and 5, and
		// the 5 ends the chain. With exactly 40, a third page of 0 rows ends it.
		if (ls.size() >= PAGE_ROWS) {
			int next = (Integer) requestObj + 1;
			quickHttpRequest(1, new AddressSearchRun("", next), next);
		} else {
			DataInstance.getInstance().replaceContacts(all);
			// The adapter gets its own copy, apart from all, which the next refresh clears.
			adapter.replaceListRef(new ArrayList<UnitandaddressItem>(all));
			// Text typed during the load is applied to the new list.
			afterTextChanged(selEdit.getText());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String f = s.toString().trim();
		// each text filters the full list
		adapter.reToOldListRef();
		// An empty filter shows the full list again.
		if (f.isEmpty()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.filterStr(f);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts the refresh list's header row, hence the minus one. The contact is
		// passed as JSON under the key "UnitandaddressItem".
		startActivity(new Intent(this, AddressDetailAct.class).putExtra("UnitandaddressItem",
				JSON.toJSONString(adapter.getItem(position - 1))));
	}
}
