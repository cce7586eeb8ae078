/*
 * Exercises calendar events against a local OAServer, logged in as zhangsan. openCalendar starts
 * CalendarAct as the work tab does and selects a weekday in the first grid row. newEvent fills the
 * create screen with a subject and times on the day shown in the title. lastEvent reads the newest
 * row of the server's events table. The tests check that a saved event marks its day and lists
 * with its start time, that repeat choices reach the server as RecurrenceType strings and mark the
 * matching days, that edit and delete round-trip, and that a blank subject is refused.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.HBCalendarAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlevel.ioscalendar.CalendarAct;
import com.norlevel.ioscalendar.HDateAdapter;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Calendar events: the work tab's calendar, creating with repeats, the detail and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The calendar as the work tab's "calendar" item opens it, on weekday `row` (0 = Sunday). */
	private HDateAdapter openCalendar(int row) {
		Intent a = new Intent(phone.top(), CalendarAct.class);
		// CLEAR_TOP brings an existing CalendarAct back to the top instead of stacking a second
		// one.
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(a);
		phone.settle();
		// Tapping a cell selects that weekday; the adapter's getPosItem then returns the selected
		// day.
		phone.tapRow("grid0", row);
		return (HDateAdapter) ((GridView) phone.find("grid0")).getAdapter();
	}

	private HBCalendarAdapter dayList() {
		ListView lv = ((PullToRefreshListView) phone.find("refreshListView")).getRefreshableView();
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the calendar
		// adapter is unwrapped from it.
		return (HBCalendarAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/** "+" on the calendar, a subject and times on the selected day. */
	private void newEvent(String subject, String from, String to) {
		// The title holds the selected date, which prefixes both times, giving for example "<date>
		// 14:00".
		String ymd = text("titleNav");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof CreateCalendarAct);
		phone.type("subject", subject);
		phone.type("startTxt", ymd + " " + from);
		phone.type("endTxt", ymd + " " + to);
	}

	private JSONObject lastEvent() {
		JSONArray t = server.table("events");
		return t.getJSONObject(t.size() - 1);
	}

	@Test
	public void aCreatedEventShowsOnItsMarkedDay() {
		HDateAdapter days = openCalendar(3);
		// Row 3 is Wednesday, which has no event before this test creates one.
		assertFalse(days.getPosItem().getSel());
		newEvent("项目评审", "14:00", "15:00");
		phone.type("Location", "二楼");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof CalendarAct);
		// The same adapter read before saving is updated on return, with no need to reopen the
		// calendar.
		assertTrue(days.getPosItem().getSel());
		// Thursday stays unmarked, because the event has no repeat.
		assertFalse(days.getItem(4).getSel());
		HBCalendarAdapter list = dayList();
		assertEquals(1, list.getCount());
		assertEquals("项目评审", list.getItem(0).getSubject());
		// getDate2Time, given the selected day, yields the event's start time on that day.
		assertEquals("14:00", list.getItem(0).getDate2Time(days.getPosItem()));
	}

	@Test
	public void repeatRulesReachTheServerAndExpand() {
		HDateAdapter days = openCalendar(0);
		newEvent("晨跑", "07:00", "07:30");
		phone.tap("repeat");
		phone.tap("t2");
		phone.tap("b1");
		// t2 picks the daily rule; interval row 1 is shown as "1天".
		phone.tapRow("list", 1);
		assertEquals("1天", text("b1_txt"));
		phone.tap("rightBtn");
		assertEquals("每天", text("repeatTxt"));
		phone.tap("rightBtn");
		assertEquals("ftd|d1|1", lastEvent().getString("RecurrenceType"));
		// A daily rule marks all seven days of the week.
		for (int i = 0; i < 7; i++) {
			assertTrue(days.getItem(i).getSel());
		}

		newEvent("例会", "10:00", "11:00");
		phone.tap("repeat");
		phone.tap("t3");
		phone.tap("b2");
		phone.tapRow("list", 2);
		phone.tapRow("list", 4);
		phone.tap("rightBtn");
		assertEquals("周一,周三", text("b2_txt"));
		// switching weekly to monthly drops the weekday pick instead of crashing on it
		phone.tap("t4");
		phone.tap("rightBtn");
		assertEquals("每月", text("repeatTxt"));
		phone.tap("repeat");
		phone.tap("t3");
		phone.tap("b2");
		phone.tapRow("list", 2);
		phone.tapRow("list", 4);
		phone.tap("rightBtn");
		phone.tap("rightBtn");
		phone.tap("rightBtn");
		// After the weekday pick was dropped and made again, the weekly rule reaches the server as
		// "ftw|1|2,8".
		assertEquals("ftw|1|2,8", lastEvent().getString("RecurrenceType"));
		// Wednesday lists both events: the 07:00 daily run first and the Monday-and-Wednesday
		// meeting second.
		phone.tapRow("grid0", 3);
		assertEquals(2, dayList().getCount());
		assertEquals("07:00", dayList().getItem(0).getDate2Time(days.getPosItem()));
		assertEquals("例会", dayList().getItem(1).getSubject());
	}

	@Test
	public void theDetailShowsTheEventAndDeleteRemovesIt() {
		// the seed's weekly meeting is on Mondays
		HDateAdapter days = openCalendar(1);
		assertTrue(days.getPosItem().getSel());
		// Row 1 of the day list opens the seeded meeting's detail.
		phone.tapRow("list", 1);
		assertTrue(phone.top() instanceof CalendarDetailAct);
		assertEquals("部门周会", text("subject"));
		assertEquals("三楼会议室", text("address"));
		assertEquals("李四", text("userList"));
		// editing goes through the create screen, filled in
		phone.tap("rightBtn");
		assertEquals("部门周会", text("subject"));
		// The seed's reminder is shown as 15分钟前 and is sent back as "15".
		assertEquals("15分钟前", text("reminderTimeTxt"));
		phone.type("subject", "部门例会");
		phone.tap("rightBtn");
		assertEquals("部门例会", text("subject"));
		// Editing only the subject still sends the event's repeat rule and reminder back
		// unchanged.
		assertEquals("ftw|1|2", lastEvent().getString("RecurrenceType"));
		assertEquals("15", lastEvent().getString("ReminderTime"));
		phone.tap("del_btn");
		// btnOK confirms the delete dialog.
		phone.tap("btnOK");
		assertTrue(phone.top() instanceof CalendarAct);
		assertEquals(0, dayList().getCount());
		assertFalse(days.getPosItem().getSel());
		// The seed has just this one event, so after the delete the table is empty.
		assertEquals(0, server.table("events").size());
	}

	@Test
	public void anEmptySubjectIsRefused() {
		// as the schedule tab's "+" → "日程" opens it
		Intent intent = new Intent(phone.top(), CreateCalendarAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(intent);
		phone.settle();
		// Two spaces count as no subject at all.
		phone.type("subject", "  ");
		phone.tap("rightBtn");
		assertEquals("日程主题不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof CreateCalendarAct);
		// The events table still holds only the seeded event.
		assertEquals(1, server.table("events").size());
	}
}
