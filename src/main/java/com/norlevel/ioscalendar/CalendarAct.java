/*
 * Two requests drive the screen, both keyed on the week strip in HDateAdapter. ID_STATUS asks for
 * the dates with events across the shown week so they can be marked, and ID_DAY pages through the
 * selected day's events into HBCalendarAdapter. Every change of day or week goes through showDay,
 * which restarts paging via onRefresh. pageNumber is the page the next ID_DAY request asks for and
 * moves on only when a page arrives.
 */
package com.norlevel.ioscalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.galvaza.adapter.HBCalendarAdapter;
import cn.com.galvaza.oaact.CalendarDetailAct;
import cn.com.galvaza.oaact.CreateCalendarAct;
import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.ActivityEventGetlistRun;
import cn.com.galvaza.protocol.ActivityEventGetlistRun.ActivityEventGetlistResultBean;
import cn.com.galvaza.protocol.ActivityEventRun;
import cn.com.galvaza.protocol.ActivityEventRun.ActivityEventResultBean;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * The calendar of the work tab: a week strip with the days that have events marked, the selected
 * day's events below (15 a page), "+" to create, a tap to the detail.
 */
public class CalendarAct extends HttpMyActBase implements OnClickListener {
	/**
	 * Request ids that onHttpResult uses to tell the two replies apart.
	 */
	private static final int ID_STATUS = 1, ID_DAY = 2;
	private HDateAdapter dateAdapter;
	private HBCalendarAdapter hbAdapter;
	private PullToRefreshListView refreshListView;
	/**
	 * Page 1 means the arriving reply replaces the list instead of extending it.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new event shows up after the ACTION_CREATE_CALENDAR broadcast handled below, which
		// reloads the list.
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CalendarAct.this, CreateCalendarAct.class));
			}
		}, "", "+");
		addViewFillInRoot(R.layout.act_hcalendar);
		dateAdapter = new HDateAdapter();
		GridView grid = (GridView) findViewById(R.id.grid0);
		grid.setAdapter(dateAdapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setSeclection does not notify by itself, so the grid is told here to move the
				// highlight.
				dateAdapter.setSeclection(position);
				dateAdapter.notifyDataSetChanged();
				showDay();
			}
		});
		findViewById(R.id.imgleft).setOnClickListener(this);
		findViewById(R.id.imgright).setOnClickListener(this);
		hbAdapter = new HBCalendarAdapter();
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		refreshListView.setAdapter(hbAdapter);
		// Pull-up starts disabled and is enabled once a full page arrives.
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNumber already points past the last page received, so this fetches the next
				// one.
				getDate();
			}
		});
		refreshListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's header row
				Intent intent = new Intent(CalendarAct.this, CalendarDetailAct.class);
				intent.putExtra("ID", hbAdapter.getItem(position - 1).getId());
				startActivity(intent);
			}
		});
		// The first load is for today, which the HDateAdapter constructor selects.
		showDay();
	}

	public void onClick(View v) {
		// the previous or next week, same weekday selected
		if (v.getId() == R.id.imgleft) {
			// HDateAdapter keeps selPos, so showDay loads the same weekday in the new week.
			dateAdapter.decWeek();
		} else {
			dateAdapter.addWeek();
		}
		showDay();
	}

	/** Title and list of the selected day, and the marks of the week. */
	private void showDay() {
		// The nav title becomes the selected date in the yyyy-MM-dd form.
		addTextNav(dateAdapter.getPosItem().getYMD());
		hbAdapter.setCurrDate(dateAdapter.getPosItem());
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		// The range runs from the Sunday to the Saturday of the shown week.
		quickHttpRequest(ID_STATUS, new ActivityEventRun(dateAdapter.getItem(0).getYMD(),
				dateAdapter.getItem(dateAdapter.getCount() - 1).getYMD()));
		// Reset before getDate so that the first reply clears the old day's list.
		pageNumber = 1;
		getDate();
	}

	private void getDate() {
		quickHttpRequest(ID_DAY, new ActivityEventGetlistRun(pageNumber, dateAdapter.getPosItem().getYMD()));
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// Failed replies and unknown ids fall through to the base class.
		if (obj.isOK() && id == ID_STATUS) {
			dateAdapter.setStatus(((ActivityEventResultBean) obj).getListData());
		} else if (obj.isOK() && id == ID_DAY) {
			ActivityEventGetlistResultBean result = (ActivityEventGetlistResultBean) obj;
			// Page 1 replaces the list; later pages append to it.
			if (pageNumber == 1) {
				hbAdapter.clear();
			}
			hbAdapter.addToListBack(result.getListData());
			// E.g. after page 1 arrives, the next pull-up asks for page 2.
			pageNumber++;
			// a full page of 15 may have a next one
			refreshListView.setMode(result.getListData().size() < 15 ? Mode.PULL_FROM_START : Mode.BOTH);
			// The empty view is shown only when the day has no events at all.
			if (hbAdapter.getCount() > 0) {
				removeEmptyView();
			} else {
				refreshListView.setEmptyView(getEmptyView());
			}
		} else {
			super.onHttpResult(id, obj, requestObj);
		}
	}

	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		if (ACTION_DEL_CALENDAR.equals(intent.getAction())) {
			// The item is dropped locally without reloading the day's pages.
			hbAdapter.removeItem(intent.getStringExtra("ID"));
			// the day may have lost its mark
			quickHttpRequest(ID_STATUS, new ActivityEventRun(dateAdapter.getItem(0).getYMD(),
					dateAdapter.getItem(dateAdapter.getCount() - 1).getYMD()));
		} else if (ACTION_CREATE_CALENDAR.equals(intent.getAction())) {
			// Reloads both the week marks and the day's list from page 1.
			onRefresh();
		}
	}
}
