/*
 * Searches share posts by their text, page by page, lets the user vote in a post's poll, and opens
 * a tapped post. Request 1 fetches a page, with its number also passed as the request object.
 * Request 2 sends the chosen options of the post whose view was tapped. A successful vote
 * broadcasts ACTION_SHARE. When that action or ACTION_SHARE_COMM reaches
 * onBroadcastReceiverListener, the search runs again from page 1, so votes here and edits
 * elsewhere take the same refresh path.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.protocol.PollOptionsRun;
import cn.com.galvaza.protocol.SearchChatterRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * Searches the share feed by text, 15 posts a page; a post opens its detail.
 */
public class SearchChatterAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private EditText selEdit;
	private ShareMsgListAdapter adapter;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("搜索分享");
		addViewFillInRoot(R.layout.act_search_base);
		selEdit = (EditText) findViewById(R.id.selEdit);
		selEdit.setHint("分享内容");
		adapter = new ShareMsgListAdapter(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter tags the clicked view with its post. The poll id and every option
				// the user ticked go to PollOptionsRun.
				SearchChatterRun.SearchChatterItem it = (SearchChatterRun.SearchChatterItem) v.getTag();
				quickHttpRequest(2, new PollOptionsRun(it.getPoll().getPollId(), it.getPoll().getAllSelOptions()));
			}
		});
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
		quickHttpRequest(1, new SearchChatterRun(selEdit.getText().toString().trim(), page, ""), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == 1) {
			if ((Integer) requestObj == 1) {
				// Page 1 empties the list first, and the append below then fills it, so both cases
				// share one path.
				adapter.clear();
			}
			adapter.addToListBack(((SearchChatterRun.SearchChatterResultBean) obj).getListData());
			// Worked example: the answer to page 1 sets page to 2, so the next pull up asks for
			// page 2.
			page = (Integer) requestObj + 1;
		} else {
			sendBroadcast(new Intent(ACTION_SHARE));
		}
	}

	@Override
	protected void onBroadcastReceiverListener(android.content.Context context, Intent intent) {
		// A vote, comment, like or delete elsewhere: search again.
		if (ACTION_SHARE.equals(intent.getAction()) || ACTION_SHARE_COMM.equals(intent.getAction())) {
			page = 1;
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one gives the adapter index. The post goes as JSON under
		// "SearchChatterItem", the key ShareDetailAct reads.
		startActivity(new Intent(this, ShareDetailAct.class).putExtra("SearchChatterItem",
				JSON.toJSONString(adapter.getItem(position - 1))));
	}
}
