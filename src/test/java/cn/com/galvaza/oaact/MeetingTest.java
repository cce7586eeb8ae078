/*
 * Drives meeting and room-booking screens under Robolectric against a local OAServer, logging in
 * as zhangsan before each test and stopping the server after it. Screens are opened from whatever
 * activity is on top, as the app itself would open them, and each test then checks both the
 * widgets and the server's tables, so a passing assertion covers the path from the form through
 * the server and back into the list. The day helper builds yyyy-MM-dd strings from the device
 * clock, so every expected date is relative to the current day.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.DefCommentAdapter;
import cn.com.galvaza.adapter.MeetingCalendarListAdapter;
import cn.com.galvaza.adapter.MeetingOrderStatusTimeAdapter;
import cn.com.galvaza.adapter.MeetingRecAdapter;
import cn.com.galvaza.protocol.MeetingRecListRun.MeetingRecListItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.pulltorefresh.PullToRefreshWebView;

import oaserver.OAServer;
import phone.PhoneDriver;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

/**
 * Meetings (month view, create with a room and an invitee, detail pages) and room bookings
 * (slots, overlap, cancel, hour order), each screen opened as the work tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
	/**
	 * A new server and phone are created in setUp for every test and the server is stopped in
	 * tearDown, so no test may rely on state a previous test left behind.
	 */
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		// Every test assumes this login has completed, which is why comments later show 张三 as
		// their creator.
		phone.tap("login_btn");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the screen
	 * instead of stacking a second copy, and settle lets the screen's pending work finish before
	 * the caller asserts on it.
	 */
	private void open(Class<? extends Activity> screen) {
		Intent it = new Intent(phone.top(), screen);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(it);
		phone.settle();
	}

	/**
	 * Throws if the view is missing or is not a TextView, so a wrong id fails the test right here.
	 */
	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/**
	 * For a ListView with header views this count includes the headers, because getAdapter returns
	 * the wrapping adapter.
	 */
	private int rows(String id) {
		return ((AdapterView<?>) phone.find(id)).getAdapter().getCount();
	}

	/**
	 * Calendar.add rolls over month and year ends, so day(1) on a month's last day yields the
	 * first of the next month; the pattern keeps month and day zero-padded.
	 */
	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Whether today's cell of the month grid is marked. */
	private boolean todayMarked() {
		// Compares each cell's time formatted in the same pattern with today's date; it returns
		// false both when no cell is today and when today's cell is not selected.
		MeetingRecAdapter month = (MeetingRecAdapter) ((AdapterView<?>) phone.find("gridview1")).getAdapter();
		for (int i = 0; i < month.getCount(); i++) {
			if (day(0).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(month.getItem(i).getTime())))) {
				return month.getItem(i).getSel();
			}
		}
		return false;
	}

	@Test
	public void aMeetingWithARoomAndAnInviteeListsOnItsDayAndItsDetailShowsItemsPeopleAndComments() {
		open(MeetingCalendarAct.class);
		assertFalse(todayMarked());
		// The first tap opens the create form and the second submits it while the subject is still
		// empty, which must be refused with the toast below.
		phone.tap("rightBtn");
		phone.tap("rightBtn");
		assertEquals("会议主题不能为空", ShadowToast.getTextOfLatestToast());
		phone.type("subject", "项目评审");
		phone.type("startTxt", day(0) + " 08:00");
		phone.type("endTxt", day(0) + " 09:00");
		phone.tap("ResourceId");
		// Choosing row 0 of the room list writes that room's name into the ResourceId field.
		phone.tapRow("scrollListView", 0);
		assertEquals("三楼会议室", text("ResourceId"));
		phone.tap("userList");
		assertTrue(phone.top() instanceof SelectPersonAct);
		phone.tap("queryBtn");
		phone.type("selEdit", "lisi");
		phone.tap("queryBtn");
		phone.tapRow("list", 1);
		phone.back();
		phone.tap("rightBtn");
		assertEquals("李四", ((TextView) phone.find("text")).getText().toString());
		phone.tap("reminderTime");
		// Row 1 of the reminder list is the choice that later reads back as 5分钟前 on the form and
		// as RimderTime 5 on the server.
		phone.tapRow("list", 1);
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MeetingCalendarAct);
		assertTrue(todayMarked());
		// Saving returns to the calendar, which now shows the new meeting as the only row for
		// today.
		assertEquals(1, rows("scrollListView"));
		// the room is booked for the meeting
		assertEquals("701", server.table("roomOrders").getJSONObject(0).getString("ResourceId"));
		// Moving a month forward and back must clear and then restore today's mark, so the mark is
		// recomputed for each month shown.
		phone.tap("imgright");
		assertFalse(todayMarked());
		phone.tap("imgleft");
		assertTrue(todayMarked());

		phone.tapRow("scrollListView", 0);
		assertTrue(phone.top() instanceof MeetingDetailAct);
		assertEquals("项目评审", text("subject"));
		assertEquals("三楼会议室", text("address"));
		phone.tap("tab2");
		phone.type("Name", "进度");
		phone.type("des", "上周进度回顾");
		phone.tap("btnAdd");
		// The items tab starts empty, so one added item gives one row.
		assertEquals(1, rows("t2refreshListView"));
		phone.tap("tab3");
		assertEquals(2, rows("t3refreshListView1"));
		// The invited count in the tab label has to match the number of people rows.
		assertEquals("已邀请 2", text("t3tab1"));
		phone.tap("tab1");
		phone.type("comment", "请准时参加");
		phone.tap("sendBtn");
		assertEquals(1, rows("scrollListView"));
		DefCommentAdapter comments = (DefCommentAdapter) ((AdapterView<?>) phone.find("scrollListView")).getAdapter();
		assertEquals(1, comments.getCount());
		assertEquals("请准时参加", comments.getItem(0).getComment());
		assertEquals("张三", comments.getItem(0).getCreatedbyname());

		// its creator edits it; its own room booking moves with it
		phone.tap("rightBtn");
		assertEquals("项目评审", text("subject"));
		assertEquals(day(0) + " 08:00", text("startTxt"));
		assertEquals("5分钟前", text("reminderTimeTxt"));
		assertEquals("李四", text("text"));
		phone.type("subject", "项目终审");
		phone.type("endTxt", day(0) + " 09:30");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MeetingCalendarAct);
		// The edited meeting sits at index 1 because the table already held a meeting; editing
		// updates that row instead of adding one.
		assertEquals("项目终审", server.table("meetings").getJSONObject(1).getString("Name"));
		assertEquals("5", server.table("meetings").getJSONObject(1).getString("RimderTime"));
		assertEquals(1, server.table("roomOrders").size());
		// The one booking's end moves with the edit, and the server writes the hour without a
		// leading zero, so 09:30 comes back as 9:30:00.
		assertTrue(server.table("roomOrders").getJSONObject(0).getString("ScheduledEnd").endsWith(" 9:30:00"));
	}
	/** The room of the first group, booked on the day after today from slot `from` to slot `to`. */
	private void bookFromSlots(String subject, int from, int to) {
		// The date is typed before the slot grid opens, so the grid shows that day's availability;
		// the two row taps choose the first and last slot, and slot 20 starts at 10:00.
		phone.tap("icon");
		phone.type("dateTxt", day(1));
		phone.type("subject", subject);
		phone.tap("ScheduledStart");
		phone.tapRow("gridview1", from);
		phone.tapRow("gridview1", to);
		phone.tap("rightBtn");
	}

	private MeetingCalendarListAdapter bookings() {
		// Groups are rooms and children are that room's bookings for the displayed day.
		return (MeetingCalendarListAdapter) ((ExpandableListView) phone.find("scrollListView")).getExpandableListAdapter();
	}

	@Test
	public void aBookedSlotIsTakenAnOverlapIsRefusedCancellingFreesItAndTheDayIsInHourOrder() {
		open(MeetingOrderCalendarAct.class);
		assertEquals(day(0), text("titleDate"));
		phone.tap("imgright");
		assertEquals(day(1), text("titleDate"));
		// The adapter is read once and checked after every later change, so the screen must update
		// this same adapter instance in place rather than replace it.
		MeetingCalendarListAdapter list = bookings();
		assertEquals(2, list.getGroupCount());
		// The first room's id is kept to prove that the room group survives after all its bookings
		// are cancelled.
		String room = list.getGroupMeeting(0).getResourceOrgId();

		// a past slot of today can't be booked
		phone.tap("icon");
		phone.tap("ScheduledStart");
		phone.tapRow("gridview1", 0);
		assertEquals("该时段不可预约", ShadowToast.getTextOfLatestToast());
		phone.back();
		// The two backs close the slot grid and then the create form.
		phone.back();

		bookFromSlots("周会", 20, 21);
		assertTrue(phone.top() instanceof MeetingOrderCalendarAct);
		assertEquals(1, list.getChildrenCount(0));
		// Turns yyyy-0M-0d into the server's yyyy/M/d form: dropping a "-0" strips a leading zero
		// from month and day, then the remaining dashes become slashes.
		assertEquals(day(1).replace("-0", "-").replace('-', '/') + " 10:00:00", list.getChild(0, 0).getScheduledStart());

		phone.tap("icon");
		phone.type("dateTxt", day(1));
		phone.tap("ScheduledStart");
		MeetingOrderStatusTimeAdapter slots = (MeetingOrderStatusTimeAdapter) ((AdapterView<?>) phone.find("gridview1")).getAdapter();
		// The booking covers slots 20 and 21, so 22 is the first free slot after it.
		assertFalse(slots.getItem(20).isNormal());
		assertTrue(slots.getItem(22).isNormal());
		phone.tapRow("gridview1", 21);
		assertEquals("该时段不可预约", ShadowToast.getTextOfLatestToast());
		phone.tapRow("gridview1", 19);
		phone.tapRow("gridview1", 22);
		// A range from 19 to 22 spans the booked slots and is refused as a whole.
		assertEquals("所选时段中有已预约的时段", ShadowToast.getTextOfLatestToast());
		phone.back();
		phone.type("subject", "评审");
		// Times typed directly bypass the slot grid; 10:30 to 11:30 overlaps the 10:00 booking, so
		// the server refuses it and the form stays open.
		phone.type("ScheduledStart", day(1) + " 10:30");
		phone.type("ScheduledEnd", day(1) + " 11:30");
		phone.tap("rightBtn");
		assertEquals("该时段会议室已被预约", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof MeetingOrderCreateAct);
		phone.back();

		// the server lists bookings as made; the day shows them by hour
		bookFromSlots("晨会", 16, 17);
		assertEquals(2, list.getChildrenCount(0));
		// 晨会 was booked after 周会 but is listed first, so children are sorted by start hour, not by
		// creation order.
		assertEquals("晨会", list.getChild(0, 0).getSubject());
		assertEquals("周会", list.getChild(0, 1).getSubject());

		// cancelling: rows are room, 晨会, 周会
		phone.tapRow("scrollListView", 1);
		phone.tap("btnOK");
		assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getChildrenCount(0));
		// After the first cancel, 周会 moves up to row 1, so the same tap cancels it.
		phone.tapRow("scrollListView", 1);
		phone.tap("btnOK");
		assertEquals(0, list.getChildrenCount(0));
		assertEquals(2, list.getGroupCount());
		assertEquals(room, list.getGroupMeeting(0).getResourceOrgId());
		// Cancelling also removes the bookings from the server, not only from the list.
		assertEquals(0, server.table("roomOrders").size());
	}
	@Test
	public void aSignInScanReachesTheServerWithTheMeetingsId() throws Exception {
		// as the schedule tab opens an invitee's meeting
		Intent it = new Intent(phone.top(), MeetingDetailAct.class);
		// The item is built from the server's own record through a fastjson round trip, so the
		// detail gets the same fields the schedule tab would pass.
		it.putExtra("MeetingRecListItem", JSON.parseObject(server.find("meetings", "ValueId", "801").toJSONString(), MeetingRecListItem.class));
		it.putExtra("ID", "801");
		phone.top().startActivity(it);
		phone.settle();
		assertEquals("季度总结会", text("subject"));
		// The edit button is absent because the signed-in user did not create this meeting.
		assertTrue(phone.find("rightBtn") == null);
		phone.tap("submit_btn");
		((CaptureAct) phone.top()).onCaptureCodeEvent(server.getBaseUrl() + "meeting_signin?id=");
		phone.settle();
		String url = shadowOf(((PullToRefreshWebView) phone.find("webview")).getRefreshableView()).getLastLoadedUrl();
		assertTrue(url.contains("meeting_signin?id=801&sessionKey="));
		// the web view's request
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8");
		// Reading the whole stream with the \A delimiter returns the page body as one string.
		assertTrue(page.useDelimiter("\\A").next().contains("张三 签到成功"));
		page.close();
		assertEquals("2", server.find("meetingPeople", "activityId", "812").getString("status"));
		assertEquals("1", server.find("meetingPeople", "activityId", "811").getString("status"));
		// the detail's count follows the people it loads
		phone.back();
		phone.tap("tab3");
		phone.tap("t3tab2");
		assertEquals("已签到 1", text("t3tab2"));
	}
}
