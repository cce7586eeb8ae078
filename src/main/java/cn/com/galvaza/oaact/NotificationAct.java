/*
 * Pages the user's notifications by tagging each list request with its page number, so the reply
 * knows whether to replace the list or append to it. The field page holds the last page shown.
 * Pull-up asks for page + 1 and moves page forward only when that page brings rows. Tapping an
 * unread item sends a read request tagged with the item itself, and its reply flips that item's
 * flag and redraws.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.NotificationRun;
import cn.com.galvaza.protocol.NotificationRun.NotifyMessages;
import cn.com.galvaza.protocol.NotifyReadRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * 通知: the user's notifications, paged (pull down reloads, pull up loads the next page). Opening
 * an item marks it read on the server (NotifyReadRun).
 */
public class NotificationAct extends HttpMyActBase implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final int ID_LIST = 1, ID_READ = 2;
	/**
	 * Last page shown, not the next page to request.
	 */
	private int page = 1;

	private final MyAdapterBaseAbs<NotifyMessages> adapter = new MyAdapterBaseAbs<NotifyMessages>() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// attachToRoot is false because the ListView adds the row itself.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notify_item, parent, false);
			}
			NotifyMessages it = getItem(position);
			((TextView) convertView.findViewById(R.id.title)).setText(it.getSubject());
			((TextView) convertView.findViewById(R.id.des)).setText(it.getMsgContent());
			((TextView) convertView.findViewById(R.id.date)).setText(it.getCreatedOn());
			TextView state = (TextView) convertView.findViewById(R.id.state);
			state.setText(it.getIsRead() ? "已读" : "未读");
			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("通知");
		addViewFillInRoot(R.layout.act_notifity);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(this);
		request(1);
	}

	private void request(int pageNumber) {
		quickHttpRequest(ID_LIST, new NotificationRun(pageNumber), pageNumber);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(page + 1);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (!obj.isOK()) {
			return;
		}
		if (id == ID_LIST) {
			List<NotifyMessages> rows = ((NotificationRun.NotificationListResultBean) obj).getListData();
			// The tag set by request(); any page-1 reply replaces the list, whichever pull asked
			// for it.
			int p = (Integer) requestObj;
			if (p == 1) {
				adapter.replaceListRef(rows);
				page = 1;
			} else if (!rows.isEmpty()) {
				adapter.addToListBack(rows);
				// With page 2 shown, a pull-up asks for 3; an empty page 3 leaves page at 2, so
				// the next pull asks for 3 again.
				page = p;
			} else {
				showToast("没有更多了");
			}
		} else if (id == ID_READ) {
			((NotifyMessages) requestObj).setIsRead(true);
			adapter.notifyDataListSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header row is position 0.
		NotifyMessages it = adapter.getItem(position - 1);
		// Read items send nothing, so a second tap makes no request.
		if (!it.getIsRead()) {
			quickHttpRequest(ID_READ, new NotifyReadRun(it.getMessageTypeCode(), it.getObjectId(),
					DataInstance.getInstance().getUserBody().getUserid(), it.getSubject()), it);
		}
	}
}
