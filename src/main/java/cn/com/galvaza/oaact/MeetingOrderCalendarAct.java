/*
 * Shows the rooms and their bookings for one day, each room a group that is expanded in the list.
 * The rooms are fetched once and kept: load() asks for them if they are missing and otherwise asks
 * for the day's bookings, and the rooms result calls load() again, so the first open makes two
 * requests one after the other. onResume, the arrows and the date picker all go through load(),
 * which also sets the title. Tapping a booking cancels it after a confirmation, but only for the
 * current user's own bookings.
 */
package cn.com.galvaza.oaact;

import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.MeetingCalendarListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.DelRoomOrderRun;
import cn.com.galvaza.protocol.RoomAppointRun;
import cn.com.galvaza.protocol.RoomAppointRun.RoomAppointItem;
import cn.com.galvaza.protocol.RoomListRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.ConfirmDialog;
import com.norlevel.view.MyDatePick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The rooms and their bookings of one day (moved with ‹ ›, or picked on the date); a room's icon
 * books it, a tap on one's own booking cancels it.
 */
public class MeetingOrderCalendarAct extends HttpMyActBase implements OnClickListener, OnDateSetListener {
	private static final int ID_ROOMS = 1, ID_APPOINT = 2, ID_DEL = 3;
	private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * The day shown; the arrows and the picker change it in place.
	 */
	private final Calendar day = Calendar.getInstance();
	private MeetingCalendarListAdapter adapter;
	/**
	 * Null until the first ID_ROOMS success; while it is null, load() only asks for rooms.
	 */
	private RoomListRun.RoomListResultBean rooms;
	private ExpandableListView list;
	private TextView titleDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("会议室预约");
		addViewFillInRoot(R.layout.act_meeting_order_calendar);
		titleDate = (TextView) findViewById(R.id.titleDate);
		for (int v : new int[] { R.id.imgleft, R.id.imgright, R.id.titleDate }) {
			findViewById(v).setOnClickListener(this);
		}
		list = (ExpandableListView) findViewById(R.id.scrollListView);
		adapter = new MeetingCalendarListAdapter(this);
		list.setAdapter(adapter);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				final RoomAppointItem it = adapter.getChild(group, child);
				// Other people's bookings are refused here; returning true marks the click as
				// handled.
				if (!DataInstance.getInstance().getUserBody().getUserid().equals(it.getOwningUser())) {
					showToast("只能取消自己的预约");
					return true;
				}
				ConfirmDialog dlg = new ConfirmDialog(MeetingOrderCalendarAct.this, "您确定要取消该预约么？", it);
				dlg.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
					public void onOKItem(Object data) {
						// The item travels with the request so that the result can remove it from
						// the list.
						quickHttpRequest(ID_DEL, new DelRoomOrderRun(it.getResAppointmentId()), it);
					}
				});
				dlg.show();
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a booking made in another screen shows.
		load();
	}

	private void load() {
		titleDate.setText(ymd.format(day.getTime()));
		if (rooms == null) {
			quickHttpRequest(ID_ROOMS, new RoomListRun());
		} else {
			String d = ymd.format(day.getTime());
			// The same day is sent as both start and end.
			quickHttpRequest(ID_APPOINT, new RoomAppointRun(d, d));
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.titleDate) {
			new MyDatePick(this, this, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
			return;
		}
		// Adding or subtracting a day rolls over the ends of months and years.
		day.add(Calendar.DAY_OF_MONTH, v.getId() == R.id.imgleft ? -1 : 1);
		load();
	}

	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// Only the date is set; the time of day stays, and the ID_APPOINT handling clears it.
		day.set(year, month, dayOfMonth);
		load();
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			super.onHttpResult(id, obj, requestObj);
		} else if (id == ID_ROOMS) {
			rooms = (RoomListRun.RoomListResultBean) obj;
			load();
		} else if (id == ID_APPOINT) {
			// getTodaySortList gets the day's midnight in milliseconds; the clone leaves day
			// untouched.
			Calendar c = (Calendar) day.clone();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			adapter.replace(((RoomAppointRun.RoomAppointResultBean) obj).getTodaySortList(c.getTimeInMillis()), rooms);
			// Every room group is opened so that bookings show without a tap.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				list.expandGroup(i);
			}
		} else if (id == ID_DEL) {
			showToast("已取消预约");
			// The booking is removed locally; the day is not fetched again.
			adapter.tryRemove(requestObj);
		}
	}
}
