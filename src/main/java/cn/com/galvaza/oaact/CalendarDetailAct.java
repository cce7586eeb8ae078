/*
 * Shows one calendar event from EventGetDetailRun, turning its server date strings, repeat code,
 * reminder minutes and invitees into display text. Two requests share onHttpResult, told apart by
 * ID_GET and ID_DEL; anything that is not a successful load or delete is passed to the base class.
 * The edit button opens CreateCalendarAct with the same id, and a create-calendar broadcast
 * reloads the detail.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.galvaza.protocol.EventDetailDelRun;
import cn.com.galvaza.protocol.EventGetDetailRun;
import cn.com.galvaza.protocol.EventGetDetailRun.EventGetDetailItem;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The event of extra "ID": shown through EventGetDetailRun, edited in CreateCalendarAct, deleted
 * through EventDetailDelRun (broadcasts delcalendar and closes).
 */
public class CalendarDetailAct extends HttpMyActBase {
	/**
	 * Request ids that route each response in onHttpResult.
	 */
	private static final int ID_GET = 1, ID_DEL = 2;
	/**
	 * Captures the signed millisecond count inside a server date such as "/Date(86400000)/".
	 */
	private static final Pattern MS = Pattern.compile("/Date\\((-?\\d+)\\)/");
	/**
	 * Indexed by the server's repeat code, 0 to 3.
	 */
	private static final String[] REPEAT_NAMES = { "不重复", "每天", "每周", "每月" };
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("ID");
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CalendarDetailAct.this, CreateCalendarAct.class);
				intent.putExtra("ID", id);
				startActivity(intent);
			}
		}, "日程详情", "编辑");
		addViewFillInRoot(R.layout.calendar_detail_tools_bar);
		findViewById(R.id.del_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The event id is given to the dialog as its data, while the OK listener reads the
				// field instead.
				ConfirmDialog d = new ConfirmDialog(CalendarDetailAct.this, "您确定要删除么？", id);
				d.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
					public void onOKItem(Object data) {
						quickHttpRequest(ID_DEL, new EventDetailDelRun(id));
					}
				});
				d.show();
			}
		});
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_GET, new EventGetDetailRun(id));
	}

	/** "/Date(ms)/" as "yyyy-MM-dd HH:mm"; "" for no date. */
	public static String dateText(String t) {
		Matcher m = MS.matcher(t == null ? "" : t);
		// find() ignores any text around the date; for "/Date(86400000)/" the number is one day
		// after the epoch, formatted in the device's default time zone and locale.
		return m.find() ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(m.group(1)))) : "";
	}

	private void text(int viewId, String s) {
		((TextView) findViewById(viewId)).setText(s);
	}

	@Override
	protected void onHttpResult(int rid, HttpResultBeanBase obj, Object requestObj) {
		if (obj.isOK() && rid == ID_GET) {
			EventGetDetailItem it = ((EventGetDetailRun.EventGetDetailResultBean) obj).getData();
			text(R.id.subject, it.getSubject());
			boolean allDay = "true".equals(it.getIsalldayevent());
			// An all-day start keeps only the first ten characters, the yyyy-MM-dd part, followed
			// by 全天.
			text(R.id.startTxt, allDay ? dateText(it.getScheduledstart()).substring(0, 10) + " 全天" : dateText(it.getScheduledstart()));
			text(R.id.endTxt, dateText(it.getScheduledend()));
			text(R.id.address, it.getLocation());
			text(R.id.description, it.getDescription());
			String type = it.getRecurrenceType2();
			String until = dateText(it.getRecurrenceEndDateTime());
			// Only a single digit from 0 to 3 indexes the table; null or any other code shows 不重复.
			// Code 2 with no end date gives just 每周, and an end date adds 至 and that date.
			text(R.id.repeatTxt, (type != null && type.matches("[0-3]") ? REPEAT_NAMES[Integer.parseInt(type)] : REPEAT_NAMES[0])
					+ (until.isEmpty() ? "" : " 至 " + until));
			// The reminder value is read as a number of minutes; null or empty means no reminder.
			text(R.id.reminderTimeTxt, it.getReminderTime() == null || it.getReminderTime().isEmpty() ? "不提醒" : it.getReminderTime() + "分钟前");
			StringBuilder sb = new StringBuilder();
			for (UnitandaddressRun.UnitandaddressItem u : it.getInvtee()) {
				// The separator is added only once something is in the builder, so names A and B
				// come out as A,B with no leading comma.
				sb.append(sb.length() > 0 ? "," : "").append(u.getName());
			}
			text(R.id.userList, sb.toString());
		} else if (obj.isOK() && rid == ID_DEL) {
			// The broadcast carries the deleted id, and then the screen closes.
			sendBroadcast(new Intent(ACTION_DEL_CALENDAR).putExtra("ID", id));
			finish();
		} else {
			super.onHttpResult(rid, obj, requestObj);
		}
	}

	@Override
	protected void onBroadcastReceiverListener(android.content.Context context, Intent intent) {
		// An edit saved from here shows again.
		if (ACTION_CREATE_CALENDAR.equals(intent.getAction())) {
			onRefresh();
		}
	}
}
