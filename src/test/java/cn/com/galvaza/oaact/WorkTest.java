/*
 * Logs in, switches MainTabAct to the work tab TAB2 and reads its Tab2HomeAct through the tab's
 * ActivityGroup. grids collects the appGrid of each module block in order; open clicks the first
 * item with a label, reports the screen that came up, then finishes it so the work tab is on top
 * again. The tests check the module grids and their targets, the icon manager's saved choice, the
 * frequent row built from clicks, and the messages tab's rows on TAB1, whose notifications are
 * added straight into the server table.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.galvaza.adapter.IconMgrAdapter;
import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.MessageStaticsListRun.ListDataItem;

import com.alibaba.fastjson.JSONObject;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The work tab: the server's modules as grids, each item opening its screen, the icon manager's
 * chosen set, and the frequent row.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
	private OAServer server;
	private PhoneDriver phone;
	private MainTabAct main;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		main = (MainTabAct) phone.top();
		main.getTabHost().setCurrentTabByTag(MainTabAct.TAB2);
		phone.settle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Tab2HomeAct work() {
		// The work tab runs as a child of the ActivityGroup, so its activity comes from the
		// group's local manager.
		return (Tab2HomeAct) ((ActivityGroup) main.getCurrentActivity()).getLocalActivityManager()
				.getCurrentActivity();
	}

	/** The grids of the module blocks shown, in order. */
	private List<AdapterView<?>> grids() {
		// Each child of li is one module block holding its own appGrid.
		LinearLayout li = (LinearLayout) work().findViewById(R.id.li);
		List<AdapterView<?>> ls = new ArrayList<AdapterView<?>>();
		for (int i = 0; i < li.getChildCount(); i++) {
			ls.add((AdapterView<?>) li.getChildAt(i).findViewById(R.id.appGrid));
		}
		return ls;
	}

	/** Clicks the item with that label in a module grid; returns the screen it opened, or null. */
	private String open(String label) {
		for (AdapterView<?> g : grids()) {
			for (int i = 0; i < g.getCount(); i++) {
				if (label.equals(((HomeItem) g.getItemAtPosition(i)).getLabel())) {
					// A null view with position and id both i is enough for the grid's item
					// listener.
					g.performItemClick(null, i, i);
					phone.settle();
					// Staying on MainTabAct means the item switched tabs instead of opening a
					// screen, reported as null.
					if (phone.top() == main) {
						return null;
					}
					String name = phone.top().getClass().getSimpleName();
					// Finishing and settling brings the work tab back, so the next open finds the
					// grids again.
					phone.top().finish();
					phone.settle();
					return name;
				}
			}
		}
		throw new AssertionError("no item " + label);
	}

	private int itemCount() {
		int n = 0;
		for (AdapterView<?> g : grids()) {
			n += g.getCount();
		}
		return n;
	}

	@Test
	public void theModulesShowAsGridsAndEachItemOpensItsScreen() throws Exception {
		assertEquals("嘉华科技", ((TextView) work().findViewById(R.id.titleNav)).getText().toString());
		// The server's three modules show as three grids, the first labelled 资讯.
		assertEquals(3, grids().size());
		assertEquals("资讯", ((TextView) ((View) grids().get(0).getParent()).findViewById(R.id.applabel)).getText());
		// Each pair is label and expected screen name; the label doubles as the assertion message.
		String[][] targets = { { "新闻", "NewsAct" }, { "公告", "NewsAct" }, { "邮件", "EmailAct" },
				{ "分享", "ShareAct" }, { "通讯录", "AddressAct" }, { "日程", "CalendarAct" }, { "待办", "TodosAct" },
				{ "云盘", "UAct" }, { "工作日志", "ReportAct" }, { "会议", "MeetingCalendarAct" },
				{ "会议室预约", "MeetingOrderCalendarAct" }, { "签到", "CheckInAddressAct" },
				{ "考勤", "CheckInAct" }, { "报销", "ReimburseAct" } };
		for (String[] t : targets) {
			assertEquals(t[0], t[1], open(t[0]));
		}
		// 任务 opens no screen: the main screen shows the schedule tab
		assertEquals(null, open("任务"));
		assertEquals(MainTabAct.TAB11, main.getTabHost().getCurrentTabTag());
		// on its 任务 page
		assertTrue(((RadioButton) ((ActivityGroup) main.getCurrentActivity()).getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab2)).isChecked());
		// Back on TAB2 grids() reads the work tab again.
		main.getTabHost().setCurrentTabByTag(MainTabAct.TAB2);
		phone.settle();
		// news gets the news entries (id 104) and its type
		grids().get(0).performItemClick(null, 0, 0);
		phone.settle();
		Intent it = phone.top().getIntent();
		assertEquals(1, it.getIntExtra("contentTypeCode", 0));
		assertEquals(1, ((List<?>) it.getSerializableExtra("NEWSLIST")).size());
		phone.top().finish();
		phone.settle();
		// a web item opens its link under the server's base URL
		grids().get(2).performItemClick(null, 3, 3);
		phone.settle();
		assertEquals("WebViewRefreshAct", phone.top().getClass().getSimpleName());
		assertEquals("员工手册", phone.top().getIntent().getStringExtra("TITLE"));
		String url = phone.top().getIntent().getStringExtra("URL");
		// The web item's link is built by LURLInterface.Create on the server's base URL, so the
		// page below comes from the test server.
		assertEquals(LURLInterface.Create("page?id=handbook"), url);
		// the server serves that page
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("第一章"));
	}

	@Test
	public void theIconManagerChoosesTheItemsShownAndAnEmptySetShowsAll() {
		phone.tap("rightBtn");
		IconMgrAct mgr = (IconMgrAct) phone.top();
		AdapterView<?> grid = (AdapterView<?>) mgr.findViewById(R.id.appGrid);
		// The manager lists all 16 items of the three modules.
		assertEquals(16, grid.getCount());
		// hide 新闻 and the whole 人事 module
		for (int i : new int[] { 0, 12, 13, 14, 15 }) {
			grid.performItemClick(null, i, i);
		}
		assertTrue(!((HomeItem) grid.getItemAtPosition(0)).getbCheck());
		phone.tap("rightBtn");
		assertEquals(2, grids().size());
		assertEquals("公告", ((HomeItem) grids().get(0).getItemAtPosition(0)).getLabel());
		assertEquals(11, itemCount());

		// the manager shows the saved choice; unticking the rest leaves an empty set
		phone.tap("rightBtn");
		grid = (AdapterView<?>) phone.top().findViewById(R.id.appGrid);
		IconMgrAdapter adapter = (IconMgrAdapter) grid.getAdapter();
		// Unticking every checked item saves an empty choice, which shows all 16 items in three
		// grids again.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getbCheck()) {
				grid.performItemClick(null, i, i);
			}
		}
		phone.tap("rightBtn");
		assertEquals(3, grids().size());
		assertEquals(16, itemCount());
	}

	@Test
	public void clicksOrderTheFrequentRow() {
		// The frequent row stays hidden until items have been clicked.
		assertEquals(View.GONE, work().findViewById(R.id.todo).getVisibility());
		// Five labels are clicked; the row shows four, led by 通讯录 with three clicks and 日程 with
		// two.
		for (String label : new String[] { "通讯录", "日程", "通讯录", "邮件", "云盘", "日程", "会议", "通讯录" }) {
			open(label);
		}
		assertEquals(View.VISIBLE, work().findViewById(R.id.todo).getVisibility());
		AdapterView<?> row = (AdapterView<?>) work().findViewById(R.id.grid0);
		assertEquals(4, row.getCount());
		assertEquals("通讯录", ((HomeItem) row.getItemAtPosition(0)).getLabel());
		assertEquals("日程", ((HomeItem) row.getItemAtPosition(1)).getLabel());
		// the row's items open their screens too, and count
		row.performItemClick(null, 1, 1);
		phone.settle();
		assertEquals("CalendarAct", phone.top().getClass().getSimpleName());
	}

	@Test
	public void theMessagesRowsOpenTheirModules() {
		// One notification per message type for user 1001 gives each messages row something to
		// open.
		for (String code : new String[] { "todo", "calendar", "chatter", "log", "notice", "attend", "reimburse", "task" }) {
			JSONObject o = new JSONObject();
			o.put("userid", "1001");
			o.put("MessageTypeCode", code);
			o.put("CreatedOn", "2026-12-12 08:00:00");
			server.table("notifications").add(o);
		}
		main.getTabHost().setCurrentTabByTag(MainTabAct.TAB1);
		phone.settle();
		String[][] targets = { { "待办", "TodosAct" }, { "通知", "NotificationAct" }, { "邮件", "EmailAct" },
				{ "会议", "MeetingCalendarAct" }, { "日程", "CalendarAct" }, { "分享", "ShareAct" }, { "新闻", "NewsAct" },
				{ "日志", "ReportAct" }, { "公告", "NewsAct" }, { "考勤", "CheckInAct" }, { "报销", "ReimburseAct" },
				{ "任务", "MainTabAct" } };
		for (String[] t : targets) {
			ActivityGroup group = (ActivityGroup) main.getCurrentActivity();
			ListView lv = ((PullToRefreshListView) group.getLocalActivityManager().getCurrentActivity()
					.findViewById(R.id.refreshListView)).getRefreshableView();
			int row = 1;
			// Rows are found by name starting at position 1, so the order of targets need not
			// match the list.
			while (!t[0].equals(((ListDataItem) lv.getItemAtPosition(row)).getName())) {
				row++;
			}
			lv.performItemClick(null, row, row);
			phone.settle();
			assertEquals(t[0], t[1], phone.top().getClass().getSimpleName());
			if (t[0].equals("公告")) {
				// 公告 opens NewsAct with contentTypeCode 2, where 新闻 uses 1.
				assertEquals(2, phone.top().getIntent().getIntExtra("contentTypeCode", 0));
			}
			// 任务 keeps MainTabAct on top and moves it to TAB11; it is the last target, so later
			// rows need not be read from the moved tab.
			if (phone.top() == main) {
				// 任务: the schedule tab
				assertEquals(MainTabAct.TAB11, main.getTabHost().getCurrentTabTag());
			} else {
				phone.top().finish();
				phone.settle();
			}
		}
	}
}
