/*
 * Drives the schedule tab of MainTabAct through PhoneDriver against a fresh OAServer. It keeps the
 * Tab11HomeAct that login() takes out of the tab's ActivityGroup, so tests can reach its week
 * strip, its floating "+" menu and its three pages: tabv1 for the day list, tabv2 for tasks and
 * tabv3 for meetings. list() unwraps each page's header adapter, so its positions start at the
 * first item, while tapRow() adds one for the ListView's own position. Tests create data through
 * the app or add it straight into server tables. They then tap days, fling weeks and pick filters,
 * and check what each page shows.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.HBCalendarAdapter;
import cn.com.galvaza.protocol.MeetingRecListRun.MeetingRecListItem;
import cn.com.galvaza.protocol.TastListRun.TaskItem;

import com.alibaba.fastjson.JSONObject;
import com.norlevel.ioscalendar.HDateAdapter;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.time.LocalDate;
import java.util.Arrays;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The schedule tab: week strip and day events, the "+" menu, the task and meeting pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	private OAServer server;
	private PhoneDriver phone;
	/**
	 * Set by every login(), so after logging in again it refers to the new session's schedule
	 * activity.
	 */
	private Tab11HomeAct home;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		login("zhangsan");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in and opens the schedule tab as the work tab's "task" item does. */
	private void login(String name) {
		phone.type("usr_name_edit", name);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		MainTabAct main = (MainTabAct) phone.top();
		// The broadcast is limited to the app's own package, and MainTabAct answers it by
		// switching to TAB11, which the next assert checks.
		main.sendBroadcast(new Intent(MainTabAct.ACTION_TAB2).setPackage(main.getPackageName()));
		phone.settle();
		assertEquals(MainTabAct.TAB11, main.getTabHost().getCurrentTabTag());
		// The tab's content is an ActivityGroup whose current local activity is the Tab11HomeAct;
		// the tests use its views and its onFling.
		home = (Tab11HomeAct) ((ActivityGroup) main.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		phone.tap("tab1"); // from the 任务 page that the action opens
	}

	private GridView week() {
		// The week flipper's first child is the GridView of the week on show.
		return (GridView) ((ViewGroup) phone.find("flipper1")).getChildAt(0);
	}

	private HDateAdapter days() {
		return (HDateAdapter) week().getAdapter();
	}

	private void tapDay(int pos) {
		// No child view is passed: the click goes by position, and the position doubles as the id.
		week().performItemClick(null, pos, pos);
		phone.settle();
	}

	private void fling(float dx) {
		// A synthetic gesture from x 200 to 200 + dx on the same row; the test shows that -150
		// moves to the next week and 150 moves back.
		home.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 10, 0), 0, 0);
		phone.settle();
	}

	/** The adapter of page `page`'s list (R.id.tabv1..3). */
	private ListAdapter list(int page) {
		PullToRefreshListView lv = (PullToRefreshListView) home.findViewById(page).findViewById(R.id.refreshListView);
		// With the header adapter unwrapped, position 0 here is the first real item.
		return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private String title() {
		return ((TextView) phone.find("titleNav")).getText().toString();
	}

	/** The date that the day list's first row reads. */
	private String rowDate() {
		// Any ViewGroup can serve as parent for a freshly built row, so week() is used.
		return ((TextView) list(R.id.tabv1).getView(0, null, week()).findViewById(R.id.dateTxt)).getText().toString();
	}

	/** The first view under root of class c that shows `text` (null: any). */
	private static View find(View root, Class<?> c, String text) {
		// Searches depth-first with the parent before its children, and the first match wins; with
		// text null, any view of class c matches.
		if (c.isInstance(root) && (text == null || withText(root, text))) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), c, text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static boolean withText(View v, String text) {
		// Compares only the first TextView under v, v included, so a view whose first TextView
		// differs does not match even if a later one has the text.
		return find(v, TextView.class, null) != null && text.equals(((TextView) find(v, TextView.class, null)).getText().toString());
	}

	/** Opens the "+" menu and taps the sub button labelled `label`. */
	private void plus(String label) {
		// The button and its sub buttons are both searched from the activity's decor view, and the
		// sub buttons only after the click and a settle.
		View root = home.getWindow().getDecorView();
		find(root, FloatingActionButton.class, null).performClick();
		phone.settle();
		find(root, SubActionButton.class, label).performClick();
		phone.settle();
	}

	@Test
	public void theWeekMarksEventDaysAndFlingingKeepsTheDayListRight() {
		LocalDate today = LocalDate.now();
		// Gives Monday 1 through Saturday 6 and Sunday 0, the strip's Sunday-first positions; on a
		// Sunday wd is 0, so minusDays(wd - 1) below gives the next day, the strip's Monday.
		int wd = today.getDayOfWeek().getValue() % 7;
		assertEquals(today.toString(), title());
		assertTrue(week().isShown());
		// the seed's weekly meeting is on Mondays
		assertTrue(days().getItem(1).getSel());
		assertFalse(days().getItem(3).getSel());
		tapDay(1);
		assertEquals(today.minusDays(wd - 1).toString(), title());
		// Monday's list holds only the weekly meeting, and its row's date is the picked day.
		assertEquals(1, list(R.id.tabv1).getCount());
		assertEquals(title(), rowDate());

		// a one-off event on this week's Wednesday only
		String wed = today.minusDays(wd - 3).toString();
		// Round-tripping through JSON text gives a separate copy of the first seeded event to
		// change, leaving the seeded row as it is.
		JSONObject e = JSONObject.parseObject(server.table("events").getJSONObject(0).toJSONString());
		e.put("activityid", "9100");
		e.put("subject", "评审");
		e.put("scheduledstart", wed + " 14:00");
		e.put("scheduledend", wed + " 15:00");
		// The copy is marked as not recurring, so it falls on this Wednesday alone.
		e.put("RecurrenceType", "0");
		e.put("IsRecurrence", "false");
		server.table("events").add(e);
		tapDay(3);
		// Tapping the day reloads from the server, which now has the added event; the Monday
		// meeting does not fall on Wednesday.
		assertEquals(1, list(R.id.tabv1).getCount());
		assertEquals(wed, rowDate());
		fling(-150);
		// Flinging left moves the strip and the chosen day on by one week, and the one-off event
		// is not on that day.
		assertEquals(LocalDate.parse(wed).plusDays(7).toString(), title());
		assertEquals(0, list(R.id.tabv1).getCount());
		fling(150);
		assertEquals(wed, title());
		// Flinging back restores the same day and its mark, and reloads its one event.
		assertTrue(days().getItem(3).getSel());
		assertEquals(1, list(R.id.tabv1).getCount());
		// back from the task page, the title is the chosen day again
		phone.tap("tab2");
		// The task page sets the title to 任务, so going back must put the chosen day back in the
		// title.
		assertEquals("任务", title());
		phone.tap("tab1");
		assertEquals(wed, title());
	}

	@Test
	public void anEventCreatedFromThePlusMenuShowsOnItsDay() {
		// The title reads today's date at the start, so the new event is created on the day shown.
		String ymd = title();
		int before = list(R.id.tabv1).getCount();
		// the "+" shows its icon: a picture with a size, not a bare colour
		View fab = find(home.getWindow().getDecorView(), FloatingActionButton.class, null);
		// A bare colour drawable reports -1 as its intrinsic width, so a positive width means a
		// sized picture.
		assertTrue(((ImageView) find(fab, ImageView.class, null)).getDrawable().getIntrinsicWidth() > 0);
		plus("日程");
		assertTrue(phone.top() instanceof CreateCalendarAct);
		phone.type("subject", "客户拜访");
		// Start and end are typed on that same day, in the date form that the title gives.
		phone.type("startTxt", ymd + " 16:00");
		phone.type("endTxt", ymd + " 17:00");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MainTabAct);
		HBCalendarAdapter day = (HBCalendarAdapter) list(R.id.tabv1);
		assertEquals(before + 1, day.getCount());
		// The new event is appended after the day's existing events.
		assertEquals("客户拜访", day.getItem(before).getSubject());
		// a row bound before the one above it (a list shown scrolled down) hides a repeated time
		HBCalendarAdapter scrolled = new HBCalendarAdapter();
		// Two copies of one event share a start time, so the second row repeats the first row's
		// time.
		scrolled.replaceListRef(Arrays.asList(day.getItem(before), day.getItem(before)));
		// Only row 1 is bound and row 0 is never built, yet its time is still hidden.
		assertEquals(View.INVISIBLE, scrolled.getView(1, null, week()).findViewById(R.id.timeTxt).getVisibility());
	}

	/** Taps row `pos` (0 = first item) of page `page`'s list. */
	private void tapRow(int page, int pos) {
		((PullToRefreshListView) home.findViewById(page).findViewById(R.id.refreshListView)).getRefreshableView()
				.performItemClick(null, pos + 1, 0);
		phone.settle();
	}

	@Test
	public void theMeetingPageListsAMeetingAndDeleteRemovesItAfterConfirmation() {
		// The meeting is set for tomorrow's date.
		String day = LocalDate.now().plusDays(1).toString();
		plus("会议");
		assertTrue(phone.top() instanceof MeetingCreateAct);
		phone.type("subject", "周会筹备");
		phone.type("startTxt", day + " 10:00");
		phone.type("endTxt", day + " 11:00");
		phone.tap("rightBtn");
		phone.tap("tab3");
		assertEquals("会议", title());
		// Filter row 3 of the meeting page shows the new meeting as its only item.
		filter(R.id.tabv3, 3);
		assertEquals(1, list(R.id.tabv3).getCount());
		MeetingRecListItem m = (MeetingRecListItem) list(R.id.tabv3).getItem(0);
		assertEquals("周会筹备", m.getName());
		// The row tap opens a popup whose first child opens the detail, which carries the
		// meeting's ValueId as the ID extra.
		tapRow(R.id.tabv3, 0);
		((ViewGroup) phone.find("li_popup")).getChildAt(0).performClick();
		phone.settle();
		assertTrue(phone.top() instanceof MeetingDetailAct);
		assertEquals(m.getValueId(), phone.top().getIntent().getStringExtra("ID"));
		phone.back();
		// The popup's third child starts the delete, and the list keeps the meeting until btnOK
		// confirms.
		tapRow(R.id.tabv3, 0);
		((ViewGroup) phone.find("li_popup")).getChildAt(2).performClick();
		phone.settle();
		assertEquals(1, list(R.id.tabv3).getCount());
		phone.tap("btnOK");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(R.id.tabv3).getCount());
		// The meeting is gone from the server table too, not only from the list.
		assertEquals(null, server.find("meetings", "ValueId", m.getValueId()));
	}

	/** Picks filter `row` of page `page` (R.id.tabv2 or tabv3). */
	private void filter(int page, int row) {
		ViewGroup bar = (ViewGroup) home.findViewById(page).findViewById(R.id.expandtab_view);
		// The filter bar's first child opens the filter popup.
		bar.getChildAt(0).performClick();
		// The popup's first child is its ListView, and the row is clicked with the same value as
		// position and id.
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) pop.getChildAt(0)).performItemClick(null, row, row);
		phone.settle();
	}

	private String firstTask() {
		return ((TaskItem) list(R.id.tabv2).getItem(0)).getSubject();
	}

	@Test
	public void theTaskPageListsTheTasksOfTheChosenFilter() {
		// zhangsan sends a task to lisi from the "+" menu
		plus("任务");
		assertTrue(phone.top() instanceof CreateTaskAct);
		phone.type("subject", "周报");
		phone.type("endTxt", "2026-12-31 18:00:00");
		phone.tap("reminderTime");
		// reminderTime opens a list in which row 3 is picked.
		phone.tapRow("list", 3);
		phone.tapRow("todoUsersGrid", 0);
		// These taps follow the picker as SelectPersonTest shows it: 嘉华科技, then 研发部, then 李四 at
		// position 2.
		phone.tapRow("list", 1);
		phone.tapRow("list", 1);
		phone.tapRow("list", 2);
		// The first rightBtn confirms the picker and the second saves the task.
		phone.tap("rightBtn");
		phone.tap("rightBtn");
		phone.tap("tab2");
		filter(R.id.tabv2, 3);
		// The bar's first child shows the label of the chosen filter.
		assertEquals("我发出的", ((TextView) ((ViewGroup) home.findViewById(R.id.tabv2).findViewById(R.id.expandtab_view)).getChildAt(0)).getText().toString());
		assertEquals("周报", firstTask());
		filter(R.id.tabv2, 4);
		// Row 4, 我执行的, is empty for the sender.
		assertEquals(0, list(R.id.tabv2).getCount());
		// the invitee sees it under "我执行的"
		phone.tapTab(5); // 个人信息
		// Logging out needs the btnOK confirmation, and login() then points home at lisi's
		// schedule activity.
		phone.tap("loginout_btn");
		phone.tap("btnOK");
		login("lisi");
		phone.tap("tab2");
		filter(R.id.tabv2, 4);
		assertEquals("周报", firstTask());
	}
}
