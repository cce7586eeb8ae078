package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.HomeTab1Adapter;
import cn.com.galvaza.entity.HomeTab1Item;
import cn.com.galvaza.oaact.base.IMTokenUtils;
import cn.com.galvaza.protocol.MessageStaticsListRun;
import cn.com.galvaza.protocol.MessageStaticsListRun.ListDataItem;

import com.norlevel.ioscalendar.CalendarAct;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.tab.HttpMyActTabChildBase;

/**
 * 消息: the first tab. Per-type message counts from the server (HomeTab1Adapter), refreshed on
 * resume and by pulling down; the scan button opens HomeCaptureAct. Connects the IM after login.
 */
public class Tab1HomeAct extends HttpMyActTabChildBase implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * The only request id this screen sends.
	 */
	private static final int ID_LIST = 1;
	private final HomeTab1Adapter adapter = new HomeTab1Adapter();
	private final IMTokenUtils imTokenUtils = new IMTokenUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tab1HomeAct.this, HomeCaptureAct.class));
			}
		}, "消息", "扫码");
		((TextView) findViewById(R.id.rightBtn)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_code, 0, 0, 0);
		this.hideBackNav();
		// 群聊: the new-group-chat button takes the place of the hidden back button
		TextView groupBtn = (TextView) findViewById(R.id.backBtn);
		groupBtn.setVisibility(View.VISIBLE);
		groupBtn.setText("群聊");
		groupBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_add, 0, 0, 0);
		groupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tab1HomeAct.this, SelectGroupPersonAct.class));
			}
		});
		// The list is inside act_home, so it can be looked up only after this layout is added.
		addViewFillInRoot(R.layout.act_home);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(this);
		// Paired with destory() in onDestroy.
		imTokenUtils.tryConnect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counts reload every time the tab shows, not only on a pull.
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		imTokenUtils.destory();
		super.onDestroy();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_LIST, new MessageStaticsListRun());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		// A failed answer leaves the old counts on screen.
		if (id == ID_LIST && obj.isOK()) {
			adapter.replaceListRef(((MessageStaticsListRun.MessageStaticsListResultBean) obj).getListData());
			// The shown order comes from sort(), which runs after every replace.
			adapter.sort();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header row is position 0.
		ListDataItem it = adapter.getItem(position - 1);
		// type codes as HomeTab1Item's icons: 待办, 通知, 邮件, 会议, 日程, 任务, 分享, 新闻, 日志, 公告, 考勤, 报销
		Class<?>[] screens = { TodosAct.class, NotificationAct.class, EmailAct.class, MeetingCalendarAct.class,
				CalendarAct.class, null, ShareAct.class, NewsAct.class, ReportAct.class, NewsAct.class,
				CheckInAct.class, ReimburseAct.class };
		int type = it.getObjectTypeCode();
		// Tested before the array lookup, because the 任务 slot in screens is null.
		if (type == HomeTab1Item.TYPE_TASK) {
			// 任务: the task list of the schedule tab
			sendBroadcast(new Intent(MainTabAct.ACTION_TAB2));
		} else if (type >= 1 && type <= screens.length) {
			Intent intent = new Intent(this, screens[type - 1]);
			// 新闻 and 公告 share NewsAct
			intent.putExtra("contentTypeCode", type == HomeTab1Item.TYPE_NOTICE ? 2 : 1);
			startActivity(intent);
		}
	}
}
