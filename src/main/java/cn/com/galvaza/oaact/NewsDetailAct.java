/*
 * Shows one news item passed in as a Serializable extra. onCreate sends three independent requests
 * (body, attachments, related news), and onHttpResult routes their replies by id into the views in
 * whatever order they arrive. Like and dislike share one request id and carry the action string as
 * the tag, which decides both buttons' labels on reply. showAttaches rebuilds the attachment rows
 * and re-posts the shared redraw Runnable every 300 ms while a download is running.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvaza.adapter.FileAttacheAdapter;
import cn.com.galvaza.adapter.NewsAdapter;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileResultBean;
import cn.com.galvaza.protocol.NewsAttacheFileRun;
import cn.com.galvaza.protocol.NewsContentRun;
import cn.com.galvaza.protocol.NewsDefaultListRun.NewsItem;
import cn.com.galvaza.protocol.NewsDefaultListRun.NewsResultBean;
import cn.com.galvaza.protocol.NewsLikeActionRun;
import cn.com.galvaza.protocol.RelatedGetListRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

/**
 * One news item: the body, its attachments (a tap downloads one), related news, like and dislike.
 */
public class NewsDetailAct extends HttpMyActBase {

	private final int ID_BODY = 1;
	private final int ID_ATTACHE = 2;
	private final int ID_RELATED = 3;
	private final int ID_LIKE = 4;
	private NewsItem item;
	private FileAttacheAdapter attaches = new FileAttacheAdapter(false);
	private NewsAdapter related = new NewsAdapter();
	/**
	 * One shared Runnable, posted both by a row click and by the polling in showAttaches.
	 */
	private Runnable redraw = new Runnable() {
		@Override
		public void run() {
			showAttaches();
		}
	};

	/**
	 * Used by the news list and by the related rows here; the item is read back with
	 * getSerializableExtra.
	 */
	public static void start(Context ctx, NewsItem it) {
		Intent intent = new Intent(ctx, NewsDetailAct.class);
		intent.putExtra("NewsItem", it);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (NewsItem) getIntent().getSerializableExtra("NewsItem");
		addTextNav("详情");
		addViewFillInRoot(R.layout.act_newsdetail);
		((TextView) findViewById(R.id.title)).setText(item.getTitle());
		((TextView) findViewById(R.id.createdOn)).setText(item.getDeptName() + "  " + item.getCreatedOn());
		findViewById(R.id.b1).setOnClickListener(like("like"));
		findViewById(R.id.b2).setOnClickListener(like("dislike"));
		quickHttpRequest(ID_BODY, new NewsContentRun(item.getId()));
		quickHttpRequest(ID_ATTACHE, new NewsAttacheFileRun(item.getId()));
		quickHttpRequest(ID_RELATED, new RelatedGetListRun(item.getId()));
	}

	private OnClickListener like(final String action) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action string is the tag, returned as requestObj so the reply knows which
				// button was pressed.
				quickHttpRequest(ID_LIKE, new NewsLikeActionRun(item.getId(), action), action);
			}
		};
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (!obj.isOK()) {
			return;
		}
		if (id == ID_BODY) {
			// The body comes as the reply's msg, in HTML.
			((TextView) findViewById(R.id.description)).setText(Html.fromHtml(obj.getMsg()));
		} else if (id == ID_ATTACHE) {
			attaches.clear();
			attaches.addToListBack(((AttacheFileResultBean) obj).getListData());
			showAttaches();
		} else if (id == ID_RELATED) {
			related.clear();
			related.addToListBack(((NewsResultBean) obj).getListData());
			LinearLayout box = (LinearLayout) findViewById(R.id.group);
			box.removeAllViews();
			for (int i = 0; i < related.getCount(); i++) {
				final NewsItem it = related.getItem(i);
				// The adapter's getView builds each row without a recycled view. The rows go into
				// a plain LinearLayout, not a list.
				View row = related.getView(i, null, box);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						start(NewsDetailAct.this, it);
					}
				});
				box.addView(row);
			}
		} else if (id == ID_LIKE) {
			// Any action other than "like" is treated as dislike.
			boolean like = "like".equals(requestObj);
			((TextView) findViewById(R.id.b1)).setText(like ? "已赞" : "赞");
			((TextView) findViewById(R.id.b2)).setText(like ? "踩" : "已踩");
			showToast(obj.getMsg());
		}
	}

	/** Rows of the attachments; a download in progress redraws them until it ends. */
	private void showAttaches() {
		LinearLayout box = (LinearLayout) findViewById(R.id.li);
		box.removeAllViews();
		boolean running = false;
		for (int i = 0; i < attaches.getCount(); i++) {
			final int pos = i;
			View row = attaches.getView(i, null, box);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					attaches.getItem(pos).startDownLoad();
					// The first redraw after 300 ms picks up the started download; from then on
					// showAttaches keeps polling by itself.
					v.postDelayed(redraw, 300);
				}
			});
			box.addView(row);
			int p = attaches.getItem(i).getProgress();
			// Only progress from 1 to 99 counts as running, so 0 or 100 stops the polling. A
			// progress of 45 schedules another redraw.
			running |= p > 0 && p < 100;
		}
		if (running) {
			box.postDelayed(redraw, 300);
		}
	}
}
