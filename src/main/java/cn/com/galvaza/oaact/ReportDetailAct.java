/*
 * Shows one work log decoded from JSON and loads its comments and likes with two requests, whose
 * replies fill the two lists and their counters. The edit and delete controls show only when the
 * logged-in user's id equals the log's owner. A like, a new comment, an edit or a delete sets
 * RESULT_OK. A like re-fetches the likes and a new comment re-fetches the comments, while an edit
 * or a delete closes this screen.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.CommentAdapter;
import cn.com.galvaza.adapter.LikeAdapter;
import cn.com.galvaza.adapter.MyQThumbnailAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.CommentListRun;
import cn.com.galvaza.protocol.DoLikeRun;
import cn.com.galvaza.protocol.LikeListRun;
import cn.com.galvaza.protocol.ReportDelRun;
import cn.com.galvaza.protocol.SearchReportRun.SearchItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * One work log (extra "SearchItem", JSON) with its pictures, likes and comments. The owner may
 * edit or delete it; a tap on the owner's name lists the owner's logs. RESULT_OK once anything
 * changed, so that ReportAct reloads.
 */
public class ReportDetailAct extends HttpMyActBase implements OnClickListener {
	/** The object type code of work logs, for comments and likes. */
	public static final String OBJ_TYPE = "worklog";
	/**
	 * Request ids, routed in onHttpResult.
	 */
	private static final int ID_COMMENTS = 1, ID_LIKES = 2, ID_LIKE = 3, ID_DEL = 4;
	/**
	 * Child screens; only a RESULT_OK from REQ_EDIT closes this screen.
	 */
	private static final int REQ_COMMENT = 1, REQ_EDIT = 2;
	private final CommentAdapter comments = new CommentAdapter();
	private final LikeAdapter likes = new LikeAdapter();
	private SearchItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = JSON.parseObject(getIntent().getStringExtra("SearchItem"), SearchItem.class);
		addTextNav("日志详情");
		addViewFillInRoot(R.layout.report_detail);
		text(R.id.type_text, ReportAct.typeName(item.getWorklogType()));
		text(R.id.title, item.getName());
		text(R.id.name, item.getOwningUserName());
		text(R.id.date, item.getStartDate() + " ~ " + item.getEndDate());
		text(R.id.description, item.getContentBody());
		MyQThumbnailAdapter thumbs = new MyQThumbnailAdapter();
		thumbs.replaceListRef(item.getThumbnailPicUrls());
		((GridView) findViewById(R.id.gridview1)).setAdapter(thumbs);
		((ListView) findViewById(R.id.scrollListView)).setAdapter(comments);
		((ListView) findViewById(R.id.userList)).setAdapter(likes);
		boolean mine = DataInstance.getInstance().getUserBody().getUserid().equals(item.getOwningUser());
		// All five get the listener; the edit and delete ones are hidden just below for other
		// users.
		for (int id : new int[] { R.id.name, R.id.like, R.id.comment, R.id.update, R.id.del_btn }) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.update).setVisibility(mine ? View.VISIBLE : View.GONE);
		findViewById(R.id.del_btn).setVisibility(mine ? View.VISIBLE : View.GONE);
		quickHttpRequest(ID_COMMENTS, new CommentListRun(item.getWorklogId(), "1"));
		quickHttpRequest(ID_LIKES, new LikeListRun(item.getWorklogId(), "1"));
	}

	private void text(int id, String s) {
		((TextView) findViewById(id)).setText(s);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.name) {
			Intent it = new Intent(this, ReportAct.class);
			// Opens a new log list filtered to this owner through the OwningUser extra that
			// ReportAct reads.
			startActivity(it.putExtra("OwningUser", item.getOwningUser()));
		} else if (id == R.id.like) {
			quickHttpRequest(ID_LIKE, new DoLikeRun(item.getWorklogId(), OBJ_TYPE));
		} else if (id == R.id.comment) {
			Intent it = new Intent(this, CreateReportCommentAct.class);
			startActivityForResult(it.putExtra("ID", item.getWorklogId()), REQ_COMMENT);
		} else if (id == R.id.update) {
			Intent it = new Intent(this, CreateReportAct.class);
			startActivityForResult(it.putExtra("SearchItem", JSON.toJSONString(item)), REQ_EDIT);
		} else if (id == R.id.del_btn) {
			quickHttpRequest(ID_DEL, new ReportDelRun(item.getWorklogId()));
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (!obj.isOK()) {
			return;
		}
		if (id == ID_COMMENTS) {
			comments.replaceListRef(((CommentListRun.CommentListResultBean) obj).getListData());
			// The counter is the size of the loaded list, for example "评论 3" for three comments.
			text(R.id.commentCount, "评论 " + comments.getCount());
		} else if (id == ID_LIKES) {
			likes.replaceListRef(((LikeListRun.LikeResultBean) obj).getListData());
			text(R.id.like, "赞 " + likes.getCount());
		} else if (id == ID_LIKE) {
			// Set before the refresh, so the caller reloads even if the user leaves at once.
			setResult(RESULT_OK);
			// The like reply is not used as a list, so the likes are fetched again.
			quickHttpRequest(ID_LIKES, new LikeListRun(item.getWorklogId(), "1"));
		} else if (id == ID_DEL) {
			showToast(obj.getMsg());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		setResult(RESULT_OK);
		if (requestCode == REQ_EDIT) {
			// the list shows the changed log
			finish();
		} else {
			// Only a new comment reaches here, so only the comments are fetched again.
			quickHttpRequest(ID_COMMENTS, new CommentListRun(item.getWorklogId(), "1"));
		}
	}
}
