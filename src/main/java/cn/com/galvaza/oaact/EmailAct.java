/*
 * Shows one mailbox's mails in a pull-to-refresh list, PER_PAGE per page. A box button sets ltags
 * and reloads from page 1, the query button reloads with the search text, pull-down reloads page 1
 * and pull-up asks for the next page. Each EmailListRun carries its page number as the request
 * object, so the reply knows whether to clear the list and which page comes next. An opened mail
 * is kept in opened, so a RESULT_OK from the detail removes it, and a RESULT_OK from composing
 * reloads.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.EmailAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.EmailListRun;
import cn.com.galvaza.protocol.EmailListRun.EmailItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The mail list of one mailbox (收件箱, 已发送, 星标, 草稿: the ltags inbox, sent, star, draft), paged
 * and searchable. A row opens EmailDetailAct and is marked read; a mail deleted there leaves the
 * list. "写邮件" opens CreateEmailAct.
 */
public class EmailAct extends HttpMyActBase implements OnClickListener, AdapterView.OnItemClickListener {
	private static final int ID_LIST = 1, ID_DETAIL = 2, ID_CREATE = 3, PER_PAGE = 20;
	/**
	 * BOXES and TAGS run in parallel: button i selects tag i.
	 */
	private static final int[] BOXES = { R.id.t1, R.id.t2, R.id.t3, R.id.t4 };
	private static final String[] TAGS = { "inbox", "sent", "star", "draft" };
	private final EmailAdapter adapter = new EmailAdapter();
	private PullToRefreshListView refreshListView;
	private String ltags = TAGS[0];
	/**
	 * The next page to request; 1 means a fresh load that replaces the list.
	 */
	private int page = 1;
	private EmailItem opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared recipient list and mail info are cleared so no reply or forward data
				// carries into a new mail.
				DataInstance.getInstance().getUnitandaddressItemList().clear();
				DataInstance.getInstance().setEmailInfo(null, null, null);
				startActivityForResult(new Intent(EmailAct.this, CreateEmailAct.class), ID_CREATE);
			}
		}, "邮件", "写邮件");
		addViewFillInRoot(R.layout.act_email);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		for (int id : BOXES) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.queryBtn).setOnClickListener(this);
		// Selecting the first box at start also loads its first page.
		onClick(findViewById(R.id.t1));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BOXES.length; i++) {
			TextView box = (TextView) findViewById(BOXES[i]);
			// Only a box button changes ltags; the query button matches none, so the box stays and
			// only the search reloads. The current box is drawn blue, the others grey.
			if (v.getId() == BOXES[i]) {
				ltags = TAGS[i];
			}
			box.setTextColor(ltags.equals(TAGS[i]) ? Color.parseColor("#FF2E8BCC") : Color.parseColor("#FF666666"));
		}
		page = 1;
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		String search = ((TextView) findViewById(R.id.selEdit)).getText().toString().trim();
		quickHttpRequest(ID_LIST, new EmailListRun(page, ltags, search), page);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
			return;
		}
		EmailListRun.EmailListResultBean o = (EmailListRun.EmailListResultBean) obj;
		// A page-1 reply replaces the rows; any later page is appended.
		if ((Integer) requestObj == 1) {
			adapter.clear();
		}
		adapter.addToListBack(o.getListData());
		// The next page comes from the page this reply was for: a reply for page 2 sets 3. A page
		// of 20 rows keeps both pull directions; 13 rows leaves only pull-down.
		page = (Integer) requestObj + 1;
		// A short page is the last one
		refreshListView.setMode(o.getListData().size() < PER_PAGE ? Mode.PULL_FROM_START : Mode.BOTH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object o = parent.getItemAtPosition(position);
		if (o instanceof EmailItem) {
			opened = (EmailItem) o;
			adapter.setRead(opened);
			Intent intent = new Intent(this, EmailDetailAct.class);
			intent.putExtra("ID", opened.getEmailId());
			intent.putExtra("mailTag", opened.getMailTag());
			startActivityForResult(intent, ID_DETAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK matters, from either the detail or the compose screen.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ID_DETAIL && opened != null) {
			// deleted in the detail
			adapter.del(opened);
		} else if (requestCode == ID_CREATE) {
			page = 1;
			onRefresh();
		}
	}
}
