/*
 * A form that creates a meeting, or edits the one passed in, and saves it with
 * MeetingCreateEditRun. Invitees are kept in two places that must agree: DataInstance's shared
 * item list, which SelectPersonAct fills and the save request reads, and pickAdapter, which shows
 * their names. picked() trims the shared list to the names still shown, both before the picker
 * opens and before saving, and onActivityResult rebuilds the shown names from the shared list.
 * Rooms are loaded every time the form opens; when editing, the stored invitees are loaded as
 * well.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.MeetingPickAdapter;
import cn.com.galvaza.adapter.MeetingRoomAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.entity.SelectItem;
import cn.com.galvaza.protocol.MeetingCreateEditRun;
import cn.com.galvaza.protocol.MeetingRecListRun.MeetingRecListItem;
import cn.com.galvaza.protocol.PeoplesListRun;
import cn.com.galvaza.protocol.RoomListRun;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.MyDateTimePick;
import com.norlevel.view.MyDateTimePick.OnDateTimePickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * New meeting, or the meeting of extra "MeetingRecListItem" edited: subject, times, room (a list
 * that the room row opens), location, content, reminder and invitees (picked with
 * SelectPersonAct, each with a delete button).
 */
public class MeetingCreateAct extends HttpMyActBase implements OnClickListener {
	/**
	 * ID_ReminderTimePick and ID_SEL_PERSON are activity request codes; the others are HTTP
	 * request ids.
	 */
	private static final int ID_SAVE = 1, ID_ROOMS = 2, ID_PEOPLE = 3, ID_ReminderTimePick = 20, ID_SEL_PERSON = 21;
	/**
	 * Start and end are shown and sent in this pattern, and pickTime and edited both produce it.
	 */
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private final MeetingRoomAdapter roomAdapter = new MeetingRoomAdapter();
	private final MeetingPickAdapter pickAdapter = new MeetingPickAdapter();
	private EditText subject, location, description;
	private TextView startTxt, endTxt, roomTxt, reminderTimeTxt;
	private ListView roomList;
	/**
	 * Empty strings mean a new meeting, no room and no reminder; editing fills them from the
	 * passed item.
	 */
	private String id = "", roomId = "", reminderTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MeetingRecListItem it = (MeetingRecListItem) getIntent().getSerializableExtra("MeetingRecListItem");
		addTextNav(new OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		}, it == null ? "新建会议" : "编辑会议", "保存");
		addViewFillInRoot(R.layout.act_create_metting);
		subject = (EditText) findViewById(R.id.subject);
		location = (EditText) findViewById(R.id.Location);
		description = (EditText) findViewById(R.id.Description);
		startTxt = (TextView) findViewById(R.id.startTxt);
		endTxt = (TextView) findViewById(R.id.endTxt);
		roomTxt = (TextView) findViewById(R.id.ResourceId);
		reminderTimeTxt = (TextView) findViewById(R.id.reminderTimeTxt);
		for (int v : new int[] { R.id.start, R.id.end, R.id.ResourceId, R.id.reminderTime, R.id.userList }) {
			findViewById(v).setOnClickListener(this);
		}
		roomList = (ListView) findViewById(R.id.scrollListView);
		roomList.setAdapter(roomAdapter);
		roomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				RoomListRun.RoomListItem room = roomAdapter.getItem(position);
				roomId = room.getResourceOrgId();
				roomTxt.setText(room.getName());
				roomList.setVisibility(View.GONE);
			}
		});
		((ListView) findViewById(R.id.reveNameLst)).setAdapter(pickAdapter);
		// The shared selection is emptied so the form starts with no invitees; when editing, the
		// ID_PEOPLE result fills it again.
		DataInstance.getInstance().getUnitandaddressItemList().clear();
		Calendar c = Calendar.getInstance();
		// The default times are the next full hour and one hour after that. For example, at 14:37
		// the start is 15:00 and the end 16:00, and adding to the hour rolls past midnight into
		// the next day.
		c.set(Calendar.MINUTE, 0);
		c.add(Calendar.HOUR_OF_DAY, 1);
		startTxt.setText(fmt.format(c.getTime()));
		c.add(Calendar.HOUR_OF_DAY, 1);
		endTxt.setText(fmt.format(c.getTime()));
		if (it != null) {
			id = it.getValueId();
			roomId = it.getRoomId();
			reminderTime = it.getRimderTime();
			subject.setText(it.getName());
			location.setText(it.getLocation());
			description.setText(it.getMeetingContent());
			startTxt.setText(edited(it.getScheduledStart()));
			endTxt.setText(edited(it.getScheduledEnd()));
			// The room row starts with the meeting's location text; picking a room replaces it.
			roomTxt.setText(it.getLocation());
			reminderTimeTxt.setText(CreateCalendarAct.reminderText(reminderTime));
			// the stored invitees, the owner (added by the server) left out
			quickHttpRequest(ID_PEOPLE, new PeoplesListRun("1", id), it.getOwningUser());
		}
		// The rooms are always loaded, so the list is ready when the room row is tapped.
		quickHttpRequest(ID_ROOMS, new RoomListRun());
	}

	/** "yyyy/M/d H:mm:ss" as the form writes times. */
	private String edited(String t) {
		try {
			// Converts from the item's FORMAT into the form's pattern; a value that cannot be
			// parsed is shown as it came.
			return fmt.format(new SimpleDateFormat(MeetingRecListItem.FORMAT, Locale.getDefault()).parse(t));
		} catch (ParseException e) {
			return t;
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
		case R.id.ResourceId:
			// The room row toggles the list, and picking a room hides it again.
			roomList.setVisibility(roomList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.reminderTime: {
			Intent intent = new Intent(this, SelectAct.class);
			intent.putExtra("TITLE", "提醒时间");
			// The returned SelectItem's id is used as an index into REMINDER_MINUTES, so REMINDERS
			// and that array must stay in the same order.
			intent.putExtra("DATA", CreateCalendarAct.REMINDERS);
			startActivityForResult(intent, ID_ReminderTimePick);
		}
			break;
		case R.id.userList:
			// The list is trimmed first so that names deleted from it are not handed back to the
			// picker as still selected.
			picked();
			startActivityForResult(new Intent(this, SelectPersonAct.class), ID_SEL_PERSON);
			break;
		}
	}

	private void pickTime(final TextView txt) {
		new MyDateTimePick(this, new OnDateTimePickListener() {
			public void onDateTimePick(int y, int m, int d, int h, int min) {
				// Picker months are 0-based, hence m + 1 (month 0 becomes "01"); the text matches
				// fmt's pattern.
				txt.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", y, m + 1, d, h, min));
			}
		}).show();
	}

	/** The picked people still listed: those deleted from the list leave the selection. */
	private List<UnitandaddressItem> picked() {
		List<UnitandaddressItem> ls = DataInstance.getInstance().getUnitandaddressItemList();
		for (Iterator<UnitandaddressItem> i = ls.iterator(); i.hasNext();) {
			// An item stays if any shown entry has its name, so two people with the same name are
			// kept or dropped together. Removing through the iterator avoids a concurrent
			// modification during the loop.
			if (!pickAdapter.getListRef().contains(i.next().GET_USER_NAME())) {
				i.remove();
			}
		}
		return ls;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ID_SEL_PERSON) {
			// The names are rebuilt from the shared list whatever the result code, so after a
			// cancelled picker the list shows whatever the picker left selected.
			pickAdapter.clear();
			for (UnitandaddressItem it : DataInstance.getInstance().getUnitandaddressItemList()) {
				pickAdapter.addToListBack(it.GET_USER_NAME());
			}
		} else if (requestCode == ID_ReminderTimePick && resultCode == RESULT_OK) {
			SelectItem it = (SelectItem) data.getSerializableExtra("SelectItem");
			reminderTimeTxt.setText(it.getText());
			// The minutes are sent as a string; for example, an id of 2 sends REMINDER_MINUTES[2].
			reminderTime = String.valueOf(CreateCalendarAct.REMINDER_MINUTES[it.getId()]);
		}
	}

	private void submit() {
		String name = subject.getText().toString().trim();
		if (ParamsCheckUtils.isNull(name)) {
			showToast("会议主题不能为空");
			return;
		}
		// Deleted invitees are pruned so that the member list built next holds only the people
		// shown.
		picked();
		// id is "" for a new meeting and the edited meeting's id otherwise.
		quickHttpRequest(ID_SAVE, new MeetingCreateEditRun(id, roomId, startTxt.getText().toString(), endTxt.getText().toString(),
				name, description.getText().toString().trim(), reminderTime, location.getText().toString().trim(),
				DataInstance.getInstance().toUnitandaddressItemMenberList()));
	}

	@Override
	protected void onHttpResult(int rid, HttpResultBeanBase obj, Object requestObj) {
		// Results are matched by id; an OK result with any other id is the save.
		if (obj.isOK() && rid == ID_ROOMS) {
			roomAdapter.replaceListRef(((RoomListRun.RoomListResultBean) obj).getListData());
		} else if (obj.isOK() && rid == ID_PEOPLE) {
			for (PeoplesListRun.PeopLesItem p : ((PeoplesListRun.PeoplesListResultBean) obj).getListData()) {
				UnitandaddressItem u = new UnitandaddressItem();
				u.setSystemUserId(p.getOwningUser());
				u.setName(p.getOwningUserName());
				// requestObj is the owner's user id passed with the request, so the owner is left
				// out of the list.
				if (!p.getOwningUser().equals(requestObj)) {
					DataInstance.getInstance().addUnitandaddressItem(u);
					pickAdapter.addToListBack(u.GET_USER_NAME());
				}
			}
		} else if (obj.isOK()) {
			// Only ID_SAVE is left, so its success closes the form.
			showToast("保存成功");
			finish();
		} else {
			// Failures of all three requests go to the base class.
			super.onHttpResult(rid, obj, requestObj);
		}
	}
}
