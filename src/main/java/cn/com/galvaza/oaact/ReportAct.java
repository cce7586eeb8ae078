/*
 * Lists work logs page by page, sending the filters held in type, scope, search and owner with
 * each SearchReportRun. The page number is the request tag, so a reply for page 1 clears the list
 * and others append. page moves past a page only when it brought rows. ReportSelAct returns new
 * filters, and any RESULT_OK from a child screen reloads from page 1. ReportAdapter draws the rows
 * using typeName, which ReportDetailAct also calls.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.MyQThumbnailAdapter;
import cn.com.galvaza.protocol.SearchReportRun;
import cn.com.galvaza.protocol.SearchReportRun.SearchItem;
import cn.com.galvaza.protocol.SearchReportRun.SearchReportResultBean;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * Work logs: a paged list filtered by type, scope, text (ReportSelAct) and owner (extra
 * "OwningUser"); a row opens ReportDetailAct, 新建 opens CreateReportAct.
 */
public class ReportAct extends HttpMyActBase {
	private static final int ID_LIST = 1;
	private static final int REQ_SEL = 1, REQ_CHANGE = 2;
	/**
	 * Indexed by the type code minus one, through typeName.
	 */
	private static final String[] TYPES = { "日报", "周报", "月报" };
	private PullToRefreshListView refreshListView;
	private final ReportAdapter adapter = new ReportAdapter();
	/**
	 * All start empty; owner stays empty when no OwningUser extra is given.
	 */
	private String type = "", scope = "", search = "", owner = "";
	private int page = 1;

	/** The label of a type code ("1" 日报, "2" 周报, "3" 月报). */
	public static String typeName(String code) {
		// Only a one-character code is looked up; null or longer codes become "-", which "123"
		// lacks. So "2" gives index 1, 周报, while "12" gives -1 and an empty label.
		int i = "123".indexOf(code == null || code.length() != 1 ? "-" : code);
		return i < 0 ? "" : TYPES[i];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaced by "" when the extra is missing, so the request never receives null.
		owner = getIntent().getStringExtra("OwningUser") == null ? "" : getIntent().getStringExtra("OwningUser");
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ReportAct.this, CreateReportAct.class), REQ_CHANGE);
			}
		}, "工作日志", "新建");
		addViewFillInRoot(R.layout.act_report);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				onRefresh();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}
		});
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's one header row comes first
				Intent it = new Intent(ReportAct.this, ReportDetailAct.class);
				// Sent as a JSON string, which ReportDetailAct parses back with the same class.
				it.putExtra("SearchItem", JSON.toJSONString(adapter.getItem(position - 1)));
				startActivityForResult(it, REQ_CHANGE);
			}
		});
		findViewById(R.id.queryBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ReportAct.this, ReportSelAct.class);
				// The current filters go along, so the selector opens with them.
				it.putExtra("type", type).putExtra("scope", scope).putExtra("search", search);
				startActivityForResult(it, REQ_SEL);
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_LIST, new SearchReportRun(type, scope, search, page, owner), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (id == ID_LIST && obj.isOK()) {
			if ((Integer) requestObj == 1) {
				adapter.clear();
			}
			adapter.addToListBack(((SearchReportResultBean) obj).getListData());
			if (!((SearchReportResultBean) obj).getListData().isEmpty()) {
				// A reply with rows for page 3 sets page to 4. An empty reply leaves page
				// unchanged, so the next pull-up asks for that page again.
				page = (Integer) requestObj + 1;
			}
			// The empty view is removed as soon as the list has a row.
			refreshListView.setEmptyView(adapter.getCount() == 0 ? getEmptyView() : null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// REQ_CHANGE carries no data to read; both cases then reload from the first page.
		if (requestCode == REQ_SEL) {
			type = data.getStringExtra("type");
			scope = data.getStringExtra("scope");
			search = data.getStringExtra("search");
		}
		page = 1;
		onRefresh();
	}

	private class ReportAdapter extends MyAdapterBaseAbs<SearchItem> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_report_item, null);
			}
			SearchItem it = getItem(position);
			((TextView) convertView.findViewById(R.id.type_text)).setText(typeName(it.getWorklogType()));
			((TextView) convertView.findViewById(R.id.title)).setText(it.getName());
			((TextView) convertView.findViewById(R.id.date)).setText(it.getCreatedOn());
			((TextView) convertView.findViewById(R.id.name)).setText(it.getOwningUserName());
			((TextView) convertView.findViewById(R.id.description)).setText(it.getContentBody());
			((TextView) convertView.findViewById(R.id.commentCount)).setText("评论 " + it.getCommentQty());
			((TextView) convertView.findViewById(R.id.like)).setText("赞 " + it.getLikeQty());
			// A new thumbnail adapter on each bind, so a recycled row never keeps the previous
			// log's pictures.
			MyQThumbnailAdapter thumbs = new MyQThumbnailAdapter();
			thumbs.replaceListRef(it.getThumbnailPicUrls());
			GridView grid = (GridView) convertView.findViewById(R.id.gridview1);
			grid.setAdapter(thumbs);
			// The grid is hidden when the log has no pictures.
			grid.setVisibility(thumbs.getCount() == 0 ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
