/*
 * Shows one share post as a list header above its comments, with likes in a second list. It
 * handles voting, commenting, liking, deleting and opening the poll editor. The comment and like
 * lists load page "1" at start and again after the user comments or likes. onRefresh refreshes the
 * post itself by searching the feed for the post's text and keeping the entry with the same
 * chatter id. ACTION_SHARE and ACTION_SHARE_COMM broadcasts lead there. onHttpResult uses the
 * request id to decide which view an answer updates.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.galvaza.adapter.CommentAdapter;
import cn.com.galvaza.adapter.LikeAdapter;
import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.CommentListRun;
import cn.com.galvaza.protocol.DoCommentAddRun;
import cn.com.galvaza.protocol.DoLikeRun;
import cn.com.galvaza.protocol.LikeListRun;
import cn.com.galvaza.protocol.PollOptionsRun;
import cn.com.galvaza.protocol.SearchChatterRun;
import cn.com.galvaza.protocol.SearchChatterRun.SearchChatterItem;
import cn.com.galvaza.protocol.ShareDelRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * One share post (extra "SearchChatterItem", JSON) with its poll, comments and likes; the author
 * may delete it or edit its poll.
 */
public class ShareDetailAct extends HttpMyActBase implements View.OnClickListener {
	/** The object type code of shares, for comments and likes. */
	public static final String OBJ_TYPE = "chatter";
	/**
	 * One id per kind of request; onHttpResult branches on them.
	 */
	private static final int ID_RELOAD = 1, ID_VOTE = 2, ID_DEL = 3, ID_COMMENTS = 4, ID_LIKES = 5, ID_COMMENT = 6, ID_LIKE = 7;
	private final CommentAdapter comments = new CommentAdapter();
	private final LikeAdapter likes = new LikeAdapter();
	/**
	 * The comment dialog shown last; the ID_COMMENT answer dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Replaced by the refreshed copy on each reload, so later votes and poll edits use the newest
	 * poll.
	 */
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
				// item is read at click time, so after a reload the vote goes to the refreshed
				// poll.
				quickHttpRequest(ID_VOTE, new PollOptionsRun(item.getPoll().getPollId(), item.getPoll().getAllSelOptions()));
			}
		});
		post.addToListBack(item);
		// A one-item adapter builds the header view. The same view is bound again on each reload.
		postView = post.getView(0, null, list);
		// The header can't be selected. It is added before setAdapter, which ListView requires for
		// headers on older Android versions.
		list.addHeaderView(postView, null, false);
		list.setAdapter(comments);
		((ListView) findViewById(R.id.userList)).setAdapter(likes);
		findViewById(R.id.comment).setOnClickListener(this);
		findViewById(R.id.like).setOnClickListener(this);
		// The author may delete the post and edit its poll.
		boolean mine = DataInstance.getInstance().getUserBody().getUserid().equals(item.getCreatedBy());
		findViewById(R.id.del_btn).setOnClickListener(this);
		findViewById(R.id.del_btn).setVisibility(mine ? View.VISIBLE : View.GONE);
		findViewById(R.id.update).setOnClickListener(this);
		// The poll editor is offered only when the post is the user's own and its poll has
		// options.
		findViewById(R.id.update).setVisibility(mine && !item.getPoll().getOptions().isEmpty() ? View.VISIBLE : View.GONE);
		loadCommentsAndLikes();
	}

	private void loadCommentsAndLikes() {
		// Only page "1" of comments and of likes is loaded.
		quickHttpRequest(ID_COMMENTS, new CommentListRun(item.getChatterId(), "1"));
		quickHttpRequest(ID_LIKES, new LikeListRun(item.getChatterId(), "1"));
	}

	/** The comment box: a dialog whose send adds the comment. */
	private void showCommentDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.comment_dialog_layout);
		dialog.findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = ((EditText) dialog.findViewById(R.id.txt)).getText().toString().trim();
				// The text is trimmed, so a box of only spaces counts as empty and nothing is
				// sent.
				if (text.isEmpty()) {
					showToast("请输入评论内容");
					return;
				}
				// The dialog stays open until the ID_COMMENT answer comes back.
				quickHttpRequest(ID_COMMENT, new DoCommentAddRun(OBJ_TYPE, item.getChatterId(), "", text));
			}
		});
		dialog.show();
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
			// The delete is sent at once, with no confirmation step.
			quickHttpRequest(ID_DEL, new ShareDelRun(item.getChatterId()));
		} else if (v.getId() == R.id.comment) {
			showCommentDialog();
		} else if (v.getId() == R.id.like) {
			quickHttpRequest(ID_LIKE, new DoLikeRun(item.getChatterId(), OBJ_TYPE));
		} else if (v.getId() == R.id.update) {
			startActivity(new Intent(this, CreateVoteAct.class).putExtra("SearchChatterItem", JSON.toJSONString(item)));
		}
	}

	/** Reads the post again (its text finds it) for the poll and the counts. */
	@Override
	protected void onRefresh() {
		// The search can return other posts with the same text; the loop in onHttpResult keeps
		// only the one whose chatter id matches.
		quickHttpRequest(ID_RELOAD, new SearchChatterRun(item.getDescription(), 1, ""));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_RELOAD) {
			for (SearchChatterItem it : ((SearchChatterRun.SearchChatterResultBean) obj).getListData()) {
				// If the post is not among the returned results, the screen stays as it was.
				if (it.getChatterId().equals(item.getChatterId())) {
					item = it;
					post.clear();
					post.addToListBack(it);
					// Binding the post into postView again updates the header in place, without
					// adding a second one.
					post.getView(0, postView, list);
				}
			}
		} else if (id == ID_COMMENTS) {
			comments.replaceListRef(((CommentListRun.CommentListResultBean) obj).getListData());
		} else if (id == ID_LIKES) {
			likes.replaceListRef(((LikeListRun.LikeResultBean) obj).getListData());
		} else if (id == ID_COMMENT || id == ID_LIKE) {
			// The broadcast reloads the feed's counts and, here, the post.
			if (id == ID_COMMENT) {
				// Only commenting opens a dialog; a like has none to close.
				dialog.dismiss();
			}
			sendBroadcast(new Intent(ACTION_SHARE_COMM));
			loadCommentsAndLikes();
		} else if (id == ID_VOTE) {
			// The broadcast reloads the feed and this screen.
			showToast(obj.getMsg());
			sendBroadcast(new Intent(ACTION_SHARE));
		} else if (id == ID_DEL) {
			showToast(obj.getMsg());
			sendBroadcast(new Intent(ACTION_SHARE));
			// The broadcast goes out before finish, so the feed can drop the deleted post.
			finish();
		}
	}
}
