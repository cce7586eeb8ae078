/*
 * Logs in as zhangsan before each test, then opens screens over the current one with
 * FLAG_ACTIVITY_CLEAR_TOP and settles before checking. The task tests fill CreateTaskAct through
 * fillTask, choose a reminder channel and invitees, and read what the server stored in its tasks
 * table. The last test taps one cell in each of ReimburseAct's three grids and reads the toast
 * each raises.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * New tasks (the schedule tab's "+" → "任务") and the reimbursement home (work tab).
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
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

	private void open(Class<? extends Activity> cls) {
		Intent intent = new Intent(phone.top(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting from the current top activity and then settling lets the new screen finish
		// creating before the test touches its views.
		phone.top().startActivity(intent);
		phone.settle();
	}

	/** Subject, end time and the reminder "30分钟" (third row). */
	private void fillTask() {
		open(CreateTaskAct.class);
		phone.type("subject", "周报");
		phone.type("endTxt", "2026-12-31 18:00:00");
		phone.tap("reminderTime");
		// Row 3 of the reminder list is the 30-minute choice the server later records as
		// reminderTime "30".
		phone.tapRow("list", 3);
	}

	@Test
	public void aTaskWithAnInviteeReachesTheServer() {
		fillTask();
		// check3 is the channel the server records as ReminderChannel "2".
		phone.tap("check3");
		// Cell 0 of the empty invitee grid opens the people picker; the rows are then taken level
		// by level, company, department, and 李四 at row 2.
		phone.tapRow("todoUsersGrid", 0);
		phone.tapRow("list", 1); // 嘉华科技
		phone.tapRow("list", 1); // 研发部: 测试组, 李四, 张三
		phone.tapRow("list", 2);
		phone.tap("rightBtn");
		// the grid holds 李四 and its add cell
		assertEquals(2, ((GridView) phone.find("todoUsersGrid")).getCount());
		// The first rightBtn closes the picker, this second one submits the task and returns to
		// MainTabAct.
		phone.tap("rightBtn");
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof MainTabAct);
		JSONObject t = server.table("tasks").getJSONObject(0);
		assertEquals("2026-12-31 18:00:00", t.getString("scheduledEnd"));
		assertEquals("30", t.getString("reminderTime"));
		assertEquals("2", t.getString("ReminderChannel"));
		// The invitee is stored by user id as a JSON array, and the copy list stays an empty
		// array.
		assertEquals("[\"1002\"]", t.getString("invtee"));
		assertEquals("[]", t.getString("cclist"));
	}

	@Test
	public void aTaskWithNoInviteeIsRefused() {
		fillTask();
		phone.tap("check2");
		phone.tap("rightBtn");
		assertEquals("邀请人不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof CreateTaskAct);
		// The missing invitee is caught on the phone, so the tasks table stays empty.
		assertEquals(0, server.table("tasks").size());
	}

	@Test
	public void eachReimburseGridOpensItsOwnItem() {
		open(ReimburseAct.class);
		phone.tapRow("gridview1", 0);
		assertEquals("借款余额", ShadowToast.getTextOfLatestToast());
		phone.tapRow("gridview2", 1);
		assertEquals("报销", ShadowToast.getTextOfLatestToast());
		phone.tapRow("gridview3", 3);
		assertEquals("发票助手", ShadowToast.getTextOfLatestToast());
	}
}
