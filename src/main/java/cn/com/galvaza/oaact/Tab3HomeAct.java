/*
 * Shows the share feed as a paged pull-to-refresh list, loaded from the server with
 * SearchChatterRun for the current user. Pulling down reloads from page 1 and pulling up requests
 * the next page; the page counter moves forward only after a successful list result. A click
 * handler given to the row adapter sends the chosen poll options, and success sends a broadcast.
 * The share actions handled in onBroadcastReceiverListener reset the feed to page 1 and reload it.
 * The publish button opens a popup that leads to the share editor or the vote editor.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.PollOptionsRun;
import cn.com.galvaza.protocol.SearchChatterRun;
import cn.com.galvaza.view.SharePopWindows;

import com.alibaba.fastjson.JSON;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.tab.HttpMyActTabChildBase;

public class Tab3HomeAct extends HttpMyActTabChildBase implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publicShareMsg();
			}
		}, "分享", "发布");
		hideBackNav();
		addViewFillInRoot(R.layout.act_tab3);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		// Both pull directions start enabled; onHttpResult turns pull-up off once a page comes
		// back short.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ShareMsgListAdapter(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view's tag holds its feed item. The item's poll id and all its
				// selected options are sent under ID_SEND_NEW.
				SearchChatterRun.SearchChatterItem it = (SearchChatterRun.SearchChatterItem) v.getTag();
				quickHttpRequest(ID_SEND_NEW, new PollOptionsRun(it.getPoll()
						.getPollId(), it.getPoll().getAllSelOptions()));
			}
		});
		refreshListView.setAdapter(adapter);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						onRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up leaves page as it is; after a success, page already points at
						// the next page.
						onRefresh();
					}

				});
		refreshListView.setOnItemClickListener(this);
		
		findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Tab3HomeAct.this,SearchChatterAct.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
		});
		onRefresh();
	}

	private void publicShareMsg() {
		// A new popup is built only when none exists or the last one is closed, so repeated taps
		// do not stack popups.
		if (popWin == null || !popWin.isShowing()) {
			popWin = new SharePopWindows(this, findViewById(R.id.tab3Root));
			popWin.show();
			popWin.setOnPopupWindowsItemListener(new SharePopWindows.OnPopupWindowsItemListener() {
				@Override
				public void onPopupWindowsItem(int pos) {
					// Popup positions 1 and 2 open the share editor with the position as TYPE; any
					// other position opens the vote editor.
					if (pos == 1 || pos == 2) {
						Intent it = new Intent(Tab3HomeAct.this,
								CreateShareAct.class);
						it.putExtra("TYPE", pos);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					} else {
						Intent it = new Intent(Tab3HomeAct.this,
								CreateVoteAct.class);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
				}
			});
		}
	}

	private SharePopWindows popWin;
	private final int ID_LIST = 16;
	private final int ID_SEND_NEW = 17;
	private PullToRefreshListView refreshListView;
	private ShareMsgListAdapter adapter;
	/**
	 * page is the next page to request and starts at 1. PERPAGE_SIZE is the item count of a full
	 * page.
	 */
	private int page = 1, PERPAGE_SIZE = 15;

	@Override
	protected void onRefresh() {
		// Requests the page held in page for the current user, with an empty string as the first
		// argument.
		quickHttpRequest(ID_LIST, new SearchChatterRun("", page, DataInstance
				.getInstance().getUserBody().getUserid()));
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpForResult(id, obj, requestObj);
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (id == ID_LIST) {
			if (obj.isOK()) {
				SearchChatterRun.SearchChatterResultBean list = (SearchChatterRun.SearchChatterResultBean) obj;
				// A first-page result replaces the list, later pages are appended, and page then
				// moves forward by one. Example: page 1 returns 15 items, so page becomes 2 and
				// both pull modes stay; page 2 returns 7, so page becomes 3 and pull-up is turned
				// off.
				if (page == 1) {
					adapter.clear();
				}
				adapter.addToListBack(list.getListData());
				page++;
				if (list.getListData().size() < PERPAGE_SIZE) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else {
				showToast(obj.getMsg());
			}

			// Checked after both success and failure, so an empty list gets the empty view either
			// way.
			if (adapter.getCount() <= 0) {
				refreshListView.setEmptyView(getEmptyView());
			} else {
				removeEmptyView();
			}
		} else if (ID_SEND_NEW == id) {
			if (obj.isOK()) {
				// A receiver of this action reloads the feed from page 1, as
				// onBroadcastReceiverListener below does; the feed stays open.
				sendBroadcast(new Intent("com.galvaza.sls.do.u.setting.share_action"));
			} else {
				showToast(obj.getMsg());
			}
		}
	}

	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		// Both share actions reload from page 1; any other action goes to the base class.
		if ("com.galvaza.sls.do.u.setting.share_action".equals(intent.getAction())) {
			page = 1;
			onRefresh();
		} else if ("com.galvaza.sls.do.u.setting.share_action_comm"
				.equals(intent.getAction())) {
			page = 1;
			onRefresh();
		} else {
			super.onBroadcastReceiverListener(context, intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one before lookup, so list position 1 reads adapter item
		// 0.
		SearchChatterRun.SearchChatterItem it = adapter.getItem(position - 1);
		Intent i = new Intent(this, ShareDetailAct.class);
		i.putExtra("SearchChatterItem", JSON.toJSONString(it));
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
