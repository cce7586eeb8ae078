/*
 * Draws a channel strip and a pull-to-refresh news list, both driven by the selected channel in
 * cur and the page counter in page. setChannels rebuilds the strip from the local channel cache,
 * and the server is asked for channels only when that cache is empty. Choosing a channel, pressing
 * query or returning to the screen calls reload, which resets page to 1. onRefresh then picks a
 * request from the search text and channel id. onHttpResult stores a channel reply in the cache,
 * or adds a list page while the reply's channel is still cur.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.galvaza.adapter.HorizontalAdapter;
import cn.com.galvaza.adapter.NewsAdapter;
import cn.com.galvaza.db.NewsChanelAddressDB;
import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.NewsChannelRun;
import cn.com.galvaza.protocol.NewsChannelRun.HSelectItem;
import cn.com.galvaza.protocol.NewsDefaultListRun;
import cn.com.galvaza.protocol.NewsDefaultListRun.NewsResultBean;
import cn.com.galvaza.protocol.NewsHotListRun;
import cn.com.galvaza.protocol.NewsListRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * News (contentTypeCode 1) or notices (2): a channel strip ("推荐", "热点", then the cached
 * server channels) over a paged, searchable list. Opened by the work tab's news/notice items.
 */
public class NewsAct extends HttpMyActBase implements OnItemClickListener {

	private final int ID_CHANNEL = 1;
	private final int ID_LIST = 2;
	/**
	 * Page size the list replies are compared against; a shorter page is taken as the last one.
	 */
	private final int PERPAGE_SIZE = 20;
	private int contentTypeCode;
	/**
	 * Next page to request; a reply while it is 1 clears the list first.
	 */
	private int page = 1;
	/**
	 * Selected channel; it is also the tag of every list request, so a reply can be matched
	 * against it.
	 */
	private HSelectItem cur;
	private GridView strip;
	private HorizontalAdapter channels = new HorizontalAdapter();
	private NewsAdapter adapter = new NewsAdapter();
	private PullToRefreshListView listView;
	private EditText search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentTypeCode = getIntent().getIntExtra("contentTypeCode", 1);
		HomeItem home = (HomeItem) getIntent().getSerializableExtra("HomeItem");
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewsAct.this, AddNewsAct.class));
			}
		}, home == null ? (contentTypeCode == 2 ? "公告" : "新闻") : home.getLabel(), "频道");
		addViewFillInRoot(R.layout.act_news);
		search = (EditText) findViewById(R.id.selEdit);
		strip = (GridView) findViewById(R.id.gridview1);
		strip.setAdapter(channels);
		strip.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cur = channels.getItem(position);
				channels.setHSelectItemSel(cur);
				reload();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				onRefresh();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps page, which onHttpResult already moved past the last loaded page.
				onRefresh();
			}
		});
		findViewById(R.id.queryBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		List<HSelectItem> cached = NewsChanelAddressDB.getInstance().getFromDB();
		// setChannels runs before reload because onRefresh reads cur.
		setChannels(cached);
		if (cached.isEmpty()) {
			quickHttpRequest(ID_CHANNEL, new NewsChannelRun());
		}
		reload();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The channel editor may have changed the choice, a like the hot ranking.
		setChannels(NewsChanelAddressDB.getInstance().getFromDB());
		reload();
	}

	/** The strip: the two built-in channels, then the given ones; keeps the selection if it stays. */
	private void setChannels(List<HSelectItem> list) {
		channels.clear();
		channels.addToListBack(HSelectItem.initDefault());
		channels.addToListBack(HSelectItem.initHot());
		channels.addToListBack(list);
		strip.setNumColumns(channels.getCount());
		// Each channel column is 72dp, converted to pixels. Five channels at density 2 make the
		// strip 720px wide.
		strip.getLayoutParams().width = (int) (channels.getCount() * 72 * getResources().getDisplayMetrics().density);
		strip.requestLayout();
		boolean found = false;
		// Compares ids rather than references, since the strip has just been rebuilt from a new
		// list.
		for (int i = 0; cur != null && i < channels.getCount(); i++) {
			found |= channels.getItem(i).getItemid().equals(cur.getItemid());
		}
		if (found) {
			channels.setHSelectItemSel(cur);
		} else {
			// Falls back to the adapter's default selection, which also becomes cur.
			cur = channels.setHSelectItemDefSel();
		}
	}

	private void reload() {
		page = 1;
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		String text = search.getText().toString().trim();
		String id = cur.getItemid();
		// A search runs over the channel, or over all channels from the built-in ones.
		if (text.length() > 0) {
			// The built-in ids handled below ("-1", "-2") start with "-"; a search from them sends
			// an empty channel id.
			quickHttpRequest(ID_LIST, new NewsListRun(page, id.startsWith("-") ? "" : id, text, contentTypeCode), cur);
		} else if ("-1".equals(id)) {
			quickHttpRequest(ID_LIST, new NewsDefaultListRun(page, contentTypeCode), cur);
		} else if ("-2".equals(id)) {
			quickHttpRequest(ID_LIST, new NewsHotListRun(page, contentTypeCode), cur);
		} else {
			quickHttpRequest(ID_LIST, new NewsListRun(page, id, contentTypeCode), cur);
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (!obj.isOK()) {
			return;
		}
		if (id == ID_CHANNEL) {
			List<HSelectItem> list = ((NewsChannelRun.NewsChannelResultBean) obj).getListData();
			NewsChanelAddressDB.getInstance().saveToDB(list);
			setChannels(list);
		} else if (id == ID_LIST && requestObj == cur) {
			List<NewsDefaultListRun.NewsItem> list = ((NewsResultBean) obj).getListData();
			if (page == 1) {
				adapter.clear();
			}
			adapter.addToListBack(list);
			// Advanced only after a successful reply, so after a failed pull-up the same page is
			// asked for again.
			page++;
			// A full page of 20 keeps both pulls; 7 items leaves only pull-down.
			listView.setMode(list.size() < PERPAGE_SIZE ? Mode.PULL_FROM_START : Mode.BOTH);
			if (adapter.getCount() <= 0) {
				listView.setEmptyView(getEmptyView());
			} else {
				removeEmptyView();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header row is position 0.
		NewsDetailAct.start(this, adapter.getItem(position - 1));
	}
}
