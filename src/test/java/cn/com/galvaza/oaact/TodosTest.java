package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.protocol.EntityInfoRun.EntityInfoResultBean;
import cn.com.galvaza.protocol.MessageStaticsListRun.ListDataItem;
import cn.com.galvaza.protocol.TodosRun.TodosItem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Workflow todos as the work tab's "wftasks" item opens them: new instances, transfer, withdraw,
 * reminder, draft delete and read-notify.
 */
@RunWith(RobolectricTestRunner.class)
public class TodosTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		openTodos("zhangsan");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void openTodos(String user) {
		phone.type("usr_name_edit", user);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		// The Intent is built on the current top activity, so openTodos also works after a logout
		// returns to the login screen.
		Intent a = new Intent(phone.top(), TodosAct.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(a);
		phone.settle();
	}

	/** The todo names of the list, in order. */
	private String names() {
		ListView list = (ListView) phone.find("list");
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < list.getCount(); i++) {
			sb.append(sb.length() > 0 ? "," : "").append(((TodosItem) list.getItemAtPosition(i)).getName());
		}
		return sb.toString();
	}

	/** 研发部's 李四 (row 2), or 市场部's 王五, in the people picker; then "完成". */
	private void pick(boolean lisi) {
		// Row 1 is the company; 研发部 and 市场部 sit at rows 1 and 2, and the person at row 2 or 1, so
		// 李四 is rows 1, 1, 2 and 王五 rows 1, 2, 1.
		phone.tapRow("list", 1);
		phone.tapRow("list", lisi ? 1 : 2);
		phone.tapRow("list", lisi ? 2 : 1);
		phone.tap("rightBtn");
	}

	/**
	 * rightBtn opens the process list, process selects its row, and check3 sets the priority the
	 * server stores as "2".
	 */
	private void newInstance(int process) {
		phone.tap("rightBtn");
		phone.tapRow("list", process);
		phone.type("description", "说明");
		phone.tap("check3");
		phone.tap("rightBtn");
	}

	private void transfer(boolean lisi) {
		// relayBtn opens the transfer form and send opens the people picker; the remark is typed
		// before rightBtn submits.
		phone.tap("relayBtn");
		phone.tap("send");
		pick(lisi);
		phone.type("remark", "请处理");
		phone.tap("rightBtn");
	}

	@Test
	public void aNewInstanceAppearsAndTransferMovesItToAnotherUser() {
		assertEquals("请假申请-李四", names());
		newInstance(2);
		assertEquals("费用报销,请假申请-李四", names());
		assertEquals("2", server.table("instances").getJSONObject(1).getString("priority"));
		phone.tapRow("list", 1);
		assertEquals("草稿", ((TextView) phone.find("state")).getText().toString());
		transfer(true);
		assertEquals("转办成功", ShadowToast.getTextOfLatestToast());
		assertEquals("请假申请-李四", names());
		// reminded of it (催办)
		phone.tap("tab2");
		phone.tapRow("list", 1);
		phone.tap("pushBtn");
		phone.back();
		// log out on the profile tab, then in as 李四
		phone.back();
		((MainTabAct) phone.top()).getTabHost().setCurrentTabByTag(MainTabAct.TAB4);
		phone.settle();
		phone.tap("loginout_btn");
		phone.tap("btnOK");
		openTodos("lisi");
		assertEquals("费用报销", names());
		// the 催办 raises lisi's 待办 row, before 会议
		phone.back();
		ListView rows = ((PullToRefreshListView) phone.find("refreshListView")).getRefreshableView();
		assertEquals("待办", ((ListDataItem) rows.getItemAtPosition(3)).getName());
	}

	@Test
	public void withdrawAndDraftDeleteChangeTheList() {
		newInstance(1);
		phone.tapRow("list", 1);
		phone.tap("draftDelBtn");
		assertEquals("请假申请-李四", names());
		// Deleting the draft also removes its server row, leaving only the seed instance.
		assertEquals(1, server.table("instances").size());
		// the seed's todo goes to 王五, who is reminded; then it is withdrawn
		phone.tapRow("list", 1);
		transfer(false);
		assertEquals("", names());
		phone.tap("tab2");
		assertEquals("请假申请-李四", names());
		phone.tapRow("list", 1);
		phone.tap("pushBtn");
		JSONObject n = lastNotification();
		assertEquals("1003", n.getString("userid"));
		assertEquals("催办：请假申请-李四", n.getString("Subject"));
		phone.tap("withdrawBtn");
		assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", names());
		phone.tap("tab1");
		assertEquals("请假申请-李四", names());
		// a todo that came from someone else is no draft of the user
		phone.tapRow("list", 1);
		phone.tap("draftDelBtn");
		assertEquals("只能删除自己的草稿", ShadowToast.getTextOfLatestToast());
	}

	private JSONObject lastNotification() {
		JSONArray t = server.table("notifications");
		// The last row is the most recent notification, as each new one is appended to the table.
		return t.getJSONObject(t.size() - 1);
	}

	@Test
	public void theDetailShowsItsFilesAndReadNotifyReachesTheChosenMembers() {
		phone.tapRow("list", 1);
		assertEquals("张三", ((TextView) phone.find("userList")).getText().toString());
		// an entity without scheduled times reads and writes as well
		EntityInfoResultBean bare = JSON.parseObject("{\"code\":200,\"data\":{\"subject\":\"x\"}}", EntityInfoResultBean.class);
		assertNull(bare.getData().getScheduledStart());
		assertNull(bare.getData().getScheduledEnd2Format());
		assertTrue(JSON.toJSONString(new EntityInfoResultBean()).contains("\"data\""));
		assertEquals("附件(1)", ((TextView) phone.find("filesBtn")).getText().toString());
		phone.tap("filesBtn");
		assertTrue(phone.top() instanceof FileShowAct);
		assertEquals(1, ((ListView) phone.find("tabv1")).getCount());
		phone.back();
		phone.tap("notifyBtn");
		phone.tap("btnAdd");
		pick(true);
		// The txt view shows the members chosen in the picker.
		assertEquals("李四", ((TextView) phone.find("txt")).getText().toString());
		phone.type("tip", "请阅");
		phone.tap("btnOK");
		assertEquals("知会成功", ShadowToast.getTextOfLatestToast());
		JSONObject n = lastNotification();
		assertEquals("1002", n.getString("userid"));
		assertEquals("w1", n.getString("ObjectId"));
		assertEquals("请阅", n.getString("MsgContent"));
		// After a successful read-notify the dialog is gone, so its OK button is no longer found.
		assertNull(phone.find("btnOK"));
	}
}
