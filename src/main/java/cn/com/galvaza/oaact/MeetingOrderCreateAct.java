/*
 * Books the room passed as JSON in the extra "RoomListItem". The date defaults to today. Tapping
 * start or end opens MeetingStatusOrderAct for that room and date, whose result fills both times,
 * and changing the date clears them. Saving needs a subject and a start time and sends
 * RoomRoderCreateEditRun; a successful result closes the screen.
 */
package cn.com.galvaza.oaact;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvaza.protocol.RoomListRun.RoomListItem;
import cn.com.galvaza.protocol.RoomRoderCreateEditRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.MyDatePick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Books the room of extra "RoomListItem" (JSON): a day, a time from the half-hour slots of that
 * day (MeetingStatusOrderAct), a subject and a description.
 */
public class MeetingOrderCreateAct extends HttpMyActBase implements OnClickListener, OnDateSetListener {
	/**
	 * ID_SLOTS is the activity request code; ID_ORDER is the only HTTP request sent.
	 */
	private static final int ID_ORDER = 1, ID_SLOTS = 10;
	private RoomListItem room;
	private TextView dateTxt, start, end;
	private EditText subject, description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		room = JSON.parseObject(getIntent().getStringExtra("RoomListItem"), RoomListItem.class);
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		}, "预约会议室", "预约");
		addViewFillInRoot(R.layout.act_meeting_order_create);
		((TextView) findViewById(R.id.ResourceId)).setText(room.getName());
		dateTxt = (TextView) findViewById(R.id.dateTxt);
		start = (TextView) findViewById(R.id.ScheduledStart);
		end = (TextView) findViewById(R.id.ScheduledEnd);
		subject = (EditText) findViewById(R.id.subject);
		description = (EditText) findViewById(R.id.Description);
		// Uses the same "yyyy-MM-dd" form that onDateSet writes, so onClick can split it back into
		// numbers.
		dateTxt.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
		dateTxt.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == dateTxt) {
			// The text is split into three parts, and 1 is taken from the month because picker
			// months are 0-based; for example, "03" opens at index 2.
			String[] d = dateTxt.getText().toString().split("-");
			new MyDatePick(this, this, Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2])).show();
		} else {
			// Start and end both open the slot screen, which returns the two times together.
			Intent intent = new Intent(this, MeetingStatusOrderAct.class);
			intent.putExtra("ResourceId", room.getResourceOrgId());
			intent.putExtra("DATE", dateTxt.getText().toString());
			startActivityForResult(intent, ID_SLOTS);
		}
	}

	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		dateTxt.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth));
		// The slots belong to the old date, so both times are cleared and must be picked again.
		start.setText("");
		end.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled slot screen leaves the times as they were.
		if (requestCode == ID_SLOTS && resultCode == RESULT_OK) {
			start.setText(data.getStringExtra("ScheduledStart"));
			end.setText(data.getStringExtra("ScheduledEnd"));
		}
	}

	private void submit() {
		if (ParamsCheckUtils.isNull(subject.getText().toString().trim())) {
			showToast("请输入会议主题");
		} else if (ParamsCheckUtils.isNull(start.getText().toString())) {
			showToast("请选择预约时段");
		} else {
			quickHttpRequest(ID_ORDER, new RoomRoderCreateEditRun("", room.getResourceOrgId(), start.getText().toString(),
					end.getText().toString(), subject.getText().toString().trim(), description.getText().toString().trim(), "", ""));
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The base class sees every result first; on success the screen then shows the toast and
		// closes.
		super.onHttpResult(id, obj, requestObj);
		if (obj.isOK()) {
			showToast("预约成功");
			finish();
		}
	}
}
