package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.PollOptionsRun;
import cn.com.galvaza.protocol.SearchChatterRun;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterItem;
import cn.com.galvaza.protocol.ShareDelRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * One share post (extra "SearchChatterItem", JSON) with its poll; the author may delete it
 * or edit its poll.
 */
public class ShareDetailAct extends HttpMyActBase implements View.OnClickListener {
	private static final int ID_RELOAD = 1, ID_VOTE = 2, ID_DEL = 3;
	private SearchChatterItem item;
	private ShareMsgListAdapter post;
	private View postView;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = JSON.parseObject(getIntent().getStringExtra("SearchChatterItem"), SearchChatterItem.class);
		addTextNav("分享详情");
		addViewFillInRoot(R.layout.share_detail);
		list = (ListView) findViewById(R.id.scrollListView);
		post = new ShareMsgListAdapter(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickHttpRequest(ID_VOTE, new PollOptionsRun(item.getPoll().getPollId(), item.getPoll().getAllSelOptions()));
			}
		});
		post.addToListBack(item);
		postView = post.getView(0, null, list);
		list.addHeaderView(postView, null, false);
		list.setAdapter(null);
		// The author may delete the post and edit its poll.
		boolean mine = DataInstance.getInstance().getUserBody().getUserid().equals(item.getCreatedBy());
		findViewById(R.id.del_btn).setOnClickListener(this);
		findViewById(R.id.del_btn).setVisibility(mine ? View.VISIBLE : View.GONE);
		findViewById(R.id.update).setOnClickListener(this);
		findViewById(R.id.update).setVisibility(mine && !item.getPoll().getOptions().isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		if (ACTION_SHARE.equals(intent.getAction()) || ACTION_SHARE_COMM.equals(intent.getAction())) {
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.del_btn) {
			quickHttpRequest(ID_DEL, new ShareDelRun(item.getChatterId()));
		} else if (v.getId() == R.id.update) {
			startActivity(new Intent(this, CreateVoteAct.class).putExtra("SearchChatterItem", JSON.toJSONString(item)));
		}
	}

	/** Reads the post again (its text finds it) for the poll and the counts. */
	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_RELOAD, new SearchChatterRun(item.getDescription(), 1, ""));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_RELOAD) {
			for (SearchChatterItem it : ((SearchChatterRun.SearchChatterResultBean) obj).getListData()) {
				if (it.getChatterId().equals(item.getChatterId())) {
					item = it;
					post.clear();
					post.addToListBack(it);
					post.getView(0, postView, list);
				}
			}
		} else if (id == ID_VOTE) {
			// The broadcast reloads the feed and this screen.
			showToast(obj.getMsg());
			sendBroadcast(new Intent(ACTION_SHARE));
		} else if (id == ID_DEL) {
			showToast(obj.getMsg());
			sendBroadcast(new Intent(ACTION_SHARE));
			finish();
		}
	}
}
