/*
 * Shows a paged, pull-to-refresh feed of shared items for the logged-in user, with a nav button
 * that opens a chooser for creating a share or a vote. Each list request goes out through
 * quickHttpRequest under ID_LIST and comes back in onHttpResult, which clears the adapter on page
 * 1, appends the rows and advances page. The page field is shared by pull-down, pull-up and
 * broadcast-triggered reloads. A vote sent from a row goes out under ID_SEND_NEW, and on success a
 * broadcast is sent that onBroadcastReceiverListener turns into a reload from page 1.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.PollOptionsRun;
import cn.com.galvaza.protocol.SearchChatterRun;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterItem;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterResultBean;
import cn.com.galvaza.view.SharePopWindows;
import cn.com.galvaza.view.SharePopWindows.OnPopupWindowsItemListener;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;

public class ShareAct extends HttpMyActBase implements OnItemClickListener{
	
	/**
	 * Request ids passed to quickHttpRequest and handed back as the id in onHttpResult, telling
	 * the list load apart from the vote submission.
	 */
	private final int ID_LIST = 16;
	private final int ID_SEND_NEW = 17;
	private PullToRefreshListView refreshListView;
	private ShareMsgListAdapter adapter;
	private SharePopWindows popWin;
	/**
	 * Next page to fetch; reset to 1 for a full reload and incremented after each successful list
	 * response, so a pull-up fetches the page after the last one loaded.
	 */
	private int page = 1;
	/**
	 * Each response is compared against this size: a shorter page is taken as the last one, which
	 * turns off pull-up loading.
	 */
	private  int PERPAGE_SIZE = 15;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addTextNav(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publicShareMsg();
				
			}
		}, "分享", "发布");
		this.addViewFillInRoot(R.layout.act_tab3);
		this.refreshListView = (PullToRefreshListView) this.findViewById(R.id.refreshListView);
		// Both directions start enabled; onHttpResult narrows this to pull-down only once a short
		// page arrives.
		this.refreshListView.setMode(Mode.BOTH);
		this.adapter = new ShareMsgListAdapter(this,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter tags the clicked view with its row's item, so the poll id and
				// selected options can be read here.
				SearchChatterItem it = (SearchChatterItem)v.getTag();
				quickHttpRequest(ID_SEND_NEW, new PollOptionsRun(it.getPoll().getPollId(), it.getPoll().getAllSelOptions()));
			}
		});
		this.refreshListView.setAdapter(adapter);
		this.refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 so onHttpResult clears old rows; pull-up keeps the
				// current page and appends.
				page=1;
				onRefresh();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
		});
		refreshListView.setOnItemClickListener(this);
		this.findViewById(R.id.queryBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShareAct.this, SearchChatterAct.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
		});
		this.onRefresh();
		
	}
	
    private void publicShareMsg(){
    	// A new chooser is built only when none is showing, so repeated taps don't stack popups.
    	if (this.popWin == null || this.popWin.isShowing() == false) {
    		 this.popWin = new SharePopWindows(this, this.findViewById(R.id.tab3Root));
    		 this.popWin.show();
    		
    		 popWin.setOnPopupWindowsItemListener(new OnPopupWindowsItemListener() {

    			 public void onPopupWindowsItem(int i) {
    				 // Choices 1 and 2 both open the share editor with the choice passed as TYPE;
    				 // any other choice opens the vote editor.
    				 if (i == 1 || i == 2) {
    					 Intent it = new Intent(ShareAct.this, CreateShareAct.class);
    					 it.putExtra("TYPE", i);
    					 it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					 startActivity(it);
						
					}else {
						Intent it = new Intent(ShareAct.this, CreateVoteAct.class);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
				}
			});
		}
    }
	@Override
	protected void onRefresh() {
		// Searches with an empty keyword for the current page and the user's id; the answer
		// arrives in onHttpResult under ID_LIST.
		quickHttpRequest(ID_LIST, new SearchChatterRun("", page, DataInstance.getInstance().getUserBody().getUserid()));
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj,Object requestObj) {
		super.onHttpForResult(id, obj, requestObj);
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj,Object requestObj) {
		if (id == ID_LIST) {
			if (obj.isOK()) {
				SearchChatterResultBean o = (SearchChatterResultBean)obj;
				// Example: after a pull-down page is 1, so old rows are dropped first; a pull-up
				// at page 3 only appends.
				if (page == 1) {
					adapter.clear();
				}
				adapter.addToListBack(o.getListData());
				page ++;
                // Example: with PERPAGE_SIZE 15, a response of 9 rows allows pull-down only, while
                // 15 rows keeps both modes.
                if(o.getListData().size() < PERPAGE_SIZE){
                	this.refreshListView.setMode(Mode.PULL_FROM_START);
                }else{
                	this.refreshListView.setMode(Mode.BOTH);
                }
			}else {
				showToast(obj.getMsg());
			}
			// Runs after failed requests too, so an empty list shows the empty view either way.
			if(adapter.getCount() <= 0){
				refreshListView.setEmptyView(getEmptyView());
			}else{
				removeEmptyView();
			}
		}else if(ID_SEND_NEW == id){
			if (obj.isOK()) {
				 // Broadcast the share action so listening screens, this one included, reload from
				 // page 1; the feed stays open.
				 sendBroadcast(new Intent("com.galvaza.sls.do.u.setting.share_action"));
			}else {
				showToast(obj.getMsg());
			}
		}
	}
	
	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		// Both share actions cause the same reload from page 1; any other action goes to the base
		// class.
		if ("com.galvaza.sls.do.u.setting.share_action".equals(intent.getAction())) {
			page= 1;
			this.onRefresh();
		}else if("com.galvaza.sls.do.u.setting.share_action_comm".equals(intent.getAction())){
			page= 1;
			this.onRefresh();
		}else {
			super.onBroadcastReceiverListener(context, intent);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the pull-to-refresh header row
		SearchChatterItem it = this.adapter.getItem(position-1);
		Intent intent = new Intent(this,ShareDetailAct.class);
		// The item travels to the detail screen as a JSON string extra.
		intent.putExtra("SearchChatterItem", JSON.toJSONString(it));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
}
