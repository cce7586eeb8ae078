/*
 * Shows one month as a grid, marks the days that have meetings and lists the meetings of a
 * selected day. jumpMonth, the offset from today's month, is the only navigation state: the
 * arrows, the date picker and onRestart change or reuse it and then call showMonth. showMonth
 * rebuilds the grid and sends two requests. The month request fills the grid's marks and the day
 * request fills the list below, and onHttpResult tells the two apart by id.
 */
package cn.com.galvaza.oaact;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.MeetingRecAdapter;
import cn.com.galvaza.adapter.MeetingRecListAdapter;
import cn.com.galvaza.protocol.MeetingRecListRun;
import cn.com.galvaza.protocol.MettingRecRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.MyDatePick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The meetings of a month: days with a meeting are marked, a tapped day lists its meetings (a tap
 * opens one); ‹ › move a month, the title jumps to a year and month, "新建" creates a meeting.
 */
public class MeetingCalendarAct extends HttpMyActBase implements OnClickListener, OnDateSetListener {
	/**
	 * Request ids; onHttpResult treats any successful result that is not ID_MONTH as the day list.
	 */
	private static final int ID_MONTH = 1, ID_DAY = 2;
	private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Set once at creation; every month shown is computed from it plus jumpMonth.
	 */
	private final Calendar today = Calendar.getInstance();
	private Calendar month;
	private final MeetingRecListAdapter dayAdapter = new MeetingRecListAdapter();
	private MeetingRecAdapter monthAdapter;
	/**
	 * Counted in months from today's month: -1 is last month, 0 this month.
	 */
	private int jumpMonth;
	/**
	 * The day, as "yyyy-MM-dd", whose meetings the list shows. It starts as today and changes only
	 * on a grid tap, so moving to another month keeps the old day's list.
	 */
	private String selDay;
	private GridView grid;
	private TextView titleDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MeetingCalendarAct.this, MeetingCreateAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}, "会议", "新建");
		addViewFillInRoot(R.layout.act_meeting_calendar);
		titleDate = (TextView) findViewById(R.id.titleDate);
		for (int v : new int[] { R.id.imgleft, R.id.imgright, R.id.titleDate }) {
			findViewById(v).setOnClickListener(this);
		}
		grid = (GridView) findViewById(R.id.gridview1);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped cell's time becomes the selected day, and that day's meetings are
				// requested at once.
				selDay = ymd.format(new Date(monthAdapter.getItem(position).getTime()));
				quickHttpRequest(ID_DAY, new MeetingRecListRun(selDay));
			}
		});
		ListView list = (ListView) findViewById(R.id.scrollListView);
		list.setAdapter(dayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MeetingRecListRun.MeetingRecListItem it = dayAdapter.getItem(position);
				Intent intent = new Intent(MeetingCalendarAct.this, MeetingDetailAct.class);
				intent.putExtra("MeetingRecListItem", it);
				intent.putExtra("ID", it.getValueId());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		selDay = ymd.format(today.getTime());
		showMonth();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning from creating or opening a meeting, the month and the day are fetched again
		// so that changes show.
		showMonth();
	}

	/** Builds the grid of the shown month, asks for its meetings and lists the selected day. */
	private void showMonth() {
		// A new adapter is built each time from today and the offset, so the grid carries no marks
		// over from the month shown before.
		monthAdapter = new MeetingRecAdapter(jumpMonth, 0, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
		grid.setAdapter(monthAdapter);
		month = (Calendar) today.clone();
		// The title shows only year and month, so the day is set to 1 before moving by the offset.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, jumpMonth);
		titleDate.setText(new SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(month.getTime()));
		// The month request spans the grid's first to last cell, so every cell shown can be
		// marked.
		quickHttpRequest(ID_MONTH, new MettingRecRun(ymd.format(new Date(monthAdapter.getItem(0).getTime())),
				ymd.format(new Date(monthAdapter.getItem(monthAdapter.getCount() - 1).getTime()))));
		quickHttpRequest(ID_DAY, new MeetingRecListRun(selDay));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.titleDate) {
			// The picker opens on the month currently shown.
			new MyDatePick(this, this, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, false).show();
			return;
		}
		// ‹ goes back one month; the only other button that reaches this line is ›, which goes
		// forward.
		jumpMonth += v.getId() == R.id.imgleft ? -1 : 1;
		showMonth();
	}

	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are 0-based like Calendar.MONTH, so this is the plain difference in
		// months. For example, with today in November (10), picking February (1) of the next year
		// gives 1*12 + 1 - 10 = 3.
		jumpMonth = (year - today.get(Calendar.YEAR)) * 12 + month - today.get(Calendar.MONTH);
		showMonth();
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A failed result goes to the base class, and neither the grid nor the list changes.
		if (!obj.isOK()) {
			super.onHttpResult(id, obj, requestObj);
		} else if (id == ID_MONTH) {
			monthAdapter.setRoomStatus(((MettingRecRun.MettingRecResultBean) obj).getListData());
		} else {
			dayAdapter.replaceListRef(((MeetingRecListRun.MeetingRecListResultBean) obj).getListData());
		}
	}
}
