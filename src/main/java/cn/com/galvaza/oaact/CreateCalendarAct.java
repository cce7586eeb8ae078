/*
 * Creates a calendar event or edits an existing one. Without extra ID, the form starts at the next
 * full hour and lasts one hour. With an ID, EventGetDetailRun fills the form and sets id, which
 * submit passes along so the save edits that event. The reminder, repeat and repeat end come from
 * three child screens, matched by request code, and are kept as strings for EventCreateEditRun.
 * Other answers go to the base class.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvaza.entity.SelectItem;
import cn.com.galvaza.protocol.EventCreateEditRun;
import cn.com.galvaza.protocol.EventGetDetailRun;
import cn.com.galvaza.protocol.EventGetDetailRun.EventGetDetailItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.MyDateTimePick;
import com.norlevel.view.MyDateTimePick.OnDateTimePickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * New event, or the event of extra "ID" edited: subject, start and end, all day, location,
 * description, reminder, repeat and repeat end. Saving broadcasts createcalendar and closes.
 */
public class CreateCalendarAct extends HttpMyActBase implements OnClickListener {
	private static final int ID_SAVE = 1, ID_GET = 2;
	/**
	 * Request codes for onActivityResult, kept separate from the request ids used with
	 * quickHttpRequest.
	 */
	private static final int ID_ReminderTimePick = 20, ID_RepeatPick = 21, ID_RepeatEndPick = 22;
	/** The reminder picker's choices (also the meeting form's): minutes, and their labels. */
	static final int[] REMINDER_MINUTES = { 5, 15, 30, 60, 120, 1440 };
	/**
	 * The labels are in the same order as REMINDER_MINUTES, so label i belongs to minutes i; both
	 * the picker and reminderText rely on that pairing.
	 */
	static final String REMINDERS = "5分钟前,15分钟前,30分钟前,1小时前,2小时前,1天前";
	/**
	 * Indexed by repeatType, which the form expects to be 0 to 3.
	 */
	private static final String[] REPEAT_NAMES = { "不重复", "每天", "每周", "每月" };
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private EditText subject, location, description;
	private TextView startTxt, endTxt, reminderTimeTxt, repeatTxt, dateTxt;
	private CheckBox allDay;
	/**
	 * id stays empty for a new event. The repeat fields start at "0", which shows as
	 * REPEAT_NAMES[0]. An empty repeatEnd means no end date.
	 */
	private String id = "", reminderTime = "", repeatRule = "0", repeatType = "0", repeatEnd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String eventId = getIntent().getStringExtra("ID");
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		}, eventId == null ? "新建日程" : "编辑日程", "保存");
		addViewFillInRoot(R.layout.act_create_calendar);
		subject = (EditText) findViewById(R.id.subject);
		location = (EditText) findViewById(R.id.Location);
		description = (EditText) findViewById(R.id.Description);
		startTxt = (TextView) findViewById(R.id.startTxt);
		endTxt = (TextView) findViewById(R.id.endTxt);
		reminderTimeTxt = (TextView) findViewById(R.id.reminderTimeTxt);
		repeatTxt = (TextView) findViewById(R.id.repeatTxt);
		dateTxt = (TextView) findViewById(R.id.dateTxt);
		allDay = (CheckBox) findViewById(R.id.check1);
		// All five rows share the onClick switch below.
		for (int v : new int[] { R.id.start, R.id.end, R.id.reminderTime, R.id.repeat, R.id.selDate }) {
			findViewById(v).setOnClickListener(this);
		}
		// Starts at the next full hour, for one hour.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, 0);
		// For example, 14:35 becomes 14:00 and then 15:00, with the end at 16:00; after 23:00 the
		// Calendar rolls into the next day.
		c.add(Calendar.HOUR_OF_DAY, 1);
		startTxt.setText(fmt.format(c.getTime()));
		c.add(Calendar.HOUR_OF_DAY, 1);
		endTxt.setText(fmt.format(c.getTime()));
		repeatTxt.setText(REPEAT_NAMES[0]);
		if (eventId != null) {
			quickHttpRequest(ID_GET, new EventGetDetailRun(eventId));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			pickTime(startTxt);
			break;
		case R.id.end:
			pickTime(endTxt);
			break;
		case R.id.reminderTime: {
			Intent intent = new Intent(this, SelectAct.class);
			intent.putExtra("TITLE", "提醒时间");
			intent.putExtra("DATA", REMINDERS);
			startActivityForResult(intent, ID_ReminderTimePick);
		}
			break;
		case R.id.repeat:
			startActivityForResult(new Intent(this, CreateCalendarRepeatAct.class), ID_RepeatPick);
			break;
		case R.id.selDate:
			startActivityForResult(new Intent(this, CreateCalendarRepeatDateSelAct.class), ID_RepeatEndPick);
			break;
		}
	}

	private void pickTime(final TextView txt) {
		new MyDateTimePick(this, new OnDateTimePickListener() {
			public void onDateTimePick(int y, int m, int d, int h, int min) {
				// The picker's month is zero-based, so 1 is added for display.
				txt.setText(String.format("%04d-%02d-%02d %02d:%02d", y, m + 1, d, h, min));
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves the current values unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ID_ReminderTimePick) {
			SelectItem it = (SelectItem) data.getSerializableExtra("SelectItem");
			reminderTimeTxt.setText(it.getText());
			// The chosen item's id is used as an index into REMINDER_MINUTES; for example, id 3
			// stores "60".
			reminderTime = String.valueOf(REMINDER_MINUTES[it.getId()]);
		} else if (requestCode == ID_RepeatPick) {
			repeatRule = data.getStringExtra("SelectItem");
			repeatType = data.getStringExtra("SelectType");
			repeatEnd = data.getStringExtra("RecurrenceEndDateTime");
			// The returned type string becomes the index for the repeat label.
			repeatTxt.setText(REPEAT_NAMES[Integer.parseInt(repeatType)]);
			dateTxt.setText(repeatEnd);
		} else if (requestCode == ID_RepeatEndPick) {
			// 0 repeats for ever, 1 until SelectDate
			repeatEnd = data.getIntExtra("SelectItem", 0) == 1 ? data.getStringExtra("SelectDate") : "";
			dateTxt.setText(repeatEnd);
		}
	}

	private void submit() {
		String _subject = subject.getText().toString().trim();
		// Only the subject is required; the times are sent as the text shown in their fields.
		if (ParamsCheckUtils.isNull(_subject)) {
			showToast("日程主题不能为空");
			return;
		}
		quickHttpRequest(ID_SAVE, new EventCreateEditRun(id, _subject, startTxt.getText().toString(),
				endTxt.getText().toString(), allDay.isChecked(), location.getText().toString().trim(),
				description.getText().toString().trim(), reminderTime, repeatRule, repeatType, repeatEnd));
	}

	@Override
	protected void onHttpResult(int rid, HttpResultBeanBase obj, Object requestObj) {
		// A saved event is broadcast so other screens can refresh, and then this screen closes.
		if (obj.isOK() && rid == ID_SAVE) {
			sendBroadcast(new Intent(ACTION_CREATE_CALENDAR));
			finish();
		} else if (obj.isOK() && rid == ID_GET) {
			EventGetDetailItem it = ((EventGetDetailRun.EventGetDetailResultBean) obj).getData();
			// Storing the loaded id makes the next save edit this event instead of creating a new
			// one.
			id = it.getActivityid();
			subject.setText(it.getSubject());
			location.setText(it.getLocation());
			description.setText(it.getDescription());
			startTxt.setText(CalendarDetailAct.dateText(it.getScheduledstart()));
			endTxt.setText(CalendarDetailAct.dateText(it.getScheduledend()));
			// All day is set only when the server gives the exact string "true".
			allDay.setChecked("true".equals(it.getIsalldayevent()));
			reminderTime = it.getReminderTime();
			reminderTimeTxt.setText(reminderText(reminderTime));
			repeatRule = it.getRecurrenceType();
			repeatType = it.getRecurrenceType2();
			repeatEnd = CalendarDetailAct.dateText(it.getRecurrenceEndDateTime());
			// Any type other than a single digit 0 to 3 shows the first label instead of failing
			// the lookup.
			repeatTxt.setText(REPEAT_NAMES[repeatType != null && repeatType.matches("[0-3]") ? Integer.parseInt(repeatType) : 0]);
			dateTxt.setText(repeatEnd);
		} else {
			super.onHttpResult(rid, obj, requestObj);
		}
	}

	/** The picker's label for a stored reminder (minutes); empty when it matches none. */
	static String reminderText(String minutes) {
		// Looks the stored minutes up in REMINDER_MINUTES; for example, "60" matches index 3 and
		// gives that label, while "45" matches nothing and gives "".
		for (int i = 0; i < REMINDER_MINUTES.length; i++) {
			if (String.valueOf(REMINDER_MINUTES[i]).equals(minutes)) {
				return REMINDERS.split(",")[i];
			}
		}
		return "";
	}
}
