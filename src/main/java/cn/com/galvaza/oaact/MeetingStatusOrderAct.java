/*
 * Reads the room and day from the intent extras, then asks ScheduleStatusRun for that whole day's
 * statuses. onHttpResult turns the reply's list of status strings into one MeetingTime per entry,
 * whose time label comes from its index. onItemClick keeps the chosen start index in first across
 * taps. It checks the tapped range against the adapter's slots, then returns the span to the
 * caller and closes.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.galvaza.adapter.MeetingOrderStatusTimeAdapter;
import cn.com.galvaza.entity.MeetingTime;
import cn.com.galvaza.protocol.ScheduleStatusRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The half-hour slots of room extra "ResourceId" on day extra "DATE": green free, grey past, red
 * taken. A first tap picks the start slot, a second the last one; the time goes back as
 * ScheduledStart / ScheduledEnd ("yyyy-MM-dd HH:mm").
 */
public class MeetingStatusOrderAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
	private final MeetingOrderStatusTimeAdapter adapter = new MeetingOrderStatusTimeAdapter();
	private String date;
	/**
	 * Index of the chosen start slot, or -1 while none is chosen.
	 */
	private int first = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		date = getIntent().getStringExtra("DATE");
		addTextNav(date + " 选择开始时段");
		addViewFillInRoot(R.layout.act_meeting_status_order);
		GridView grid = (GridView) findViewById(R.id.gridview1);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// The span runs from midnight to 24:00, so entry i of the reply is the slot that starts i
		// half-hours into the day.
		quickHttpRequest(1, new ScheduleStatusRun(getIntent().getStringExtra("ResourceId"), date + " 00:00", date + " 24:00"));
	}

	/**
	 * Converts a slot index to "HH:mm": i / 2 hours, plus 30 minutes when i is odd. For example,
	 * 19 gives "09:30" and 48 gives "24:00".
	 */
	private static String slot(int i) {
		return String.format(Locale.getDefault(), "%02d:%02d", i / 2, i % 2 * 30);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MeetingTime it = adapter.getItem(position);
		// Tested before anything else, so a blocked slot can become neither the start nor the end.
		if (!it.isNormal() || !it.isCanCheck(date)) {
			showToast("该时段不可预约");
		} else if (first < 0 || position < first) {
			first = position;
			addTextNav(date + " " + slot(first) + " 起，选择结束时段");
		} else {
			// Checks only first up to position - 1, since the tapped slot itself passed the test
			// above; tapping the start again skips the loop.
			for (int i = first; i < position; i++) {
				if (!adapter.getItem(i).isNormal()) {
					showToast("所选时段中有已预约的时段");
					return;
				}
			}
			Intent data = new Intent();
			data.putExtra("ScheduledStart", date + " " + slot(first));
			// The end is the close of the last slot. Slots 18 to 19 give 09:00 to 10:00, and a
			// single slot 18 gives 09:00 to 09:30.
			data.putExtra("ScheduledEnd", date + " " + slot(position + 1));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (obj.isOK()) {
			List<String> body = ((ScheduleStatusRun.ScheduleStatusResultBean) obj).getBody();
			List<MeetingTime> slots = new ArrayList<MeetingTime>();
			for (int i = 0; i < body.size(); i++) {
				MeetingTime t = new MeetingTime();
				t.setId(String.valueOf(i));
				t.setTime(slot(i));
				// Each status string must be an integer; Integer.parseInt throws otherwise.
				t.setStatus(Integer.parseInt(body.get(i)));
				slots.add(t);
			}
			adapter.replaceListRef(slots, date);
		}
	}
}
