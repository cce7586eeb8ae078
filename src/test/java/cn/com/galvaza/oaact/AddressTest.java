/*
 * Drives the contacts tab and the screens it opens. Each test starts a local OAServer on a free
 * port, launches the app against its base URL through PhoneDriver and logs in as zhangsan. Views
 * are then tapped by id name, and the names a list view shows are compared with the server's seed
 * people. Covered are drilling down through units to a user whose detail then joins the frequent
 * list, search by Chinese name and by pinyin, editing a group's members, and a new group chat that
 * must reach both the server and the IM conversation.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The contacts tab and its screens, and a group's members edited in SetGroupUserAct.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		// Port 0 lets the server take a free port; its base URL is what the app is launched
		// against.
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
	}

	@After
	public void tearDown() {
		// Stops the server after every test, so the next test starts from fresh seed data.
		server.stop();
	}

	/** The names that list shows, in order. */
	private String names(String list) {
		ListView lv = (ListView) phone.find(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			// Rows that are not UnitandaddressItem are skipped, so headers or other rows never
			// show up in the joined names.
			if (o instanceof UnitandaddressItem) {
				sb.append(sb.length() > 0 ? "," : "").append(((UnitandaddressItem) o).GET_USER_NAME());
			}
		}
		return sb.toString();
	}

	@Test
	public void aUnitDrillsDownToAUserWhoseDetailJoinsTheFrequentList() {
		phone.tapTab(4); // 通讯录, after 消息, 日程, 工作 and 分享
		// The frequent list is empty until a user's detail has been opened.
		assertEquals("", names("refresh"));
		phone.tap("department");
		assertEquals("嘉华科技", names("list"));
		phone.tapRow("list", 1);
		assertEquals("研发部,市场部", names("list"));
		phone.tapRow("list", 1);
		assertEquals("测试组,张三,李四", names("list"));
		// Row 3 is 李四, the last of "测试组,张三,李四".
		phone.tapRow("list", 3);
		assertTrue(phone.top() instanceof AddressDetailAct);
		assertEquals("13800000002", ((TextView) phone.find("mobile")).getText().toString());
		// Four backs unwind the detail and the drill-down screens until MainTabAct is on top.
		for (int i = 0; i < 4; i++) {
			phone.back();
		}
		assertTrue(phone.top() instanceof MainTabAct);
		// Opening 李四's detail is what put him on the frequent list.
		assertEquals("李四", names("refresh"));
	}

	@Test
	public void aSearchByNameOrPinyinFindsAColleague() {
		phone.tapTab(4); // 通讯录, after 消息, 日程, 工作 and 分享
		// The first tap opens the search screen; after typing, the second tap runs the query.
		phone.tap("queryBtn");
		phone.type("selEdit", "李");
		phone.tap("queryBtn");
		assertEquals("李四", names("list"));
		phone.type("selEdit", "wang");
		phone.tap("queryBtn");
		assertEquals("王五", names("list"));
		phone.back();
		// All colleagues, filtered on the phone
		phone.tap("contacts");
		// The list comes in pinyin order: li, wang, zhang, zhao.
		assertEquals("李四,王五,张三,赵六", names("list"));
		// No query tap is needed here: typing alone filters, and "zh" matches zhang and zhao.
		phone.type("selEdit", "zh");
		assertEquals("张三,赵六", names("list"));
		// each text filters all of them
		phone.type("selEdit", "zhan");
		// "zhan" leaves only 张三; going back to "zha" must bring 赵六 back, which fails if each
		// filter ran on the previous result.
		phone.type("selEdit", "zha");
		assertEquals("张三,赵六", names("list"));
	}

	@Test
	public void membersAddedAndRemovedShowInTheGroup() {
		// As VisibleGroupAdapter's tip opens it
		phone.top().startActivity(new Intent(phone.top(), SetGroupUserAct.class)
				.putExtra("GroupItem", "{\"groupId\":\"g1\",\"name\":\"项目组\"}"));
		phone.settle();
		// The seed group g1 starts with 李四 and 王五.
		assertEquals("李四,王五", names("list"));
		phone.tap("rightBtn");
		phone.tapRow("list", 1); // 嘉华科技
		phone.tapRow("list", 1); // 研发部: 测试组, 李四, 张三
		// Row 3 picks 张三, the last of the three rows under 研发部.
		phone.tapRow("list", 3);
		phone.tap("group");
		phone.tapRow("list", 1); // 项目组
		phone.tapRow("list", 2); // 王五 dropped
		phone.tap("rightBtn");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof SetGroupUserAct);
		assertEquals("李四,张三", names("list"));
		// The server keeps members as a JSON array string: 1002 (李四) and then 1001 (张三), with 王五
		// gone.
		assertEquals("[\"1002\",\"1001\"]", server.find("groups", "groupId", "g1").getString("members"));
	}

	@Test
	public void aGroupChatOfTwoReachesTheServerAndStartsTheConversation() {
		// right after login: the picker fetches the contacts itself
		for (int open = 0; open < 2; open++) {
			// The messages tab's new-group-chat button
			phone.tapTab(0);
			phone.tap("backBtn");
			assertEquals("李四,王五,张三,赵六", names("list"));
			// No tick is left from the last time
			assertEquals("未选", ((TextView) phone.find("item_text_state")).getText().toString());
			// Ticks 李四 and 王五; with the creator 1001 the members become 1001, 1002 and 1003.
			phone.tapRow("list", 1);
			phone.tapRow("list", 2);
			phone.tap("rightBtn");
		}
		assertTrue(phone.top() instanceof MainTabAct);
		JSONObject g = (JSONObject) server.table("chatGroups").get(1);
		assertEquals("[\"1001\",\"1002\",\"1003\"]", g.getString("members"));
		Conversation c = RongIM.getInstance().getLastConversation();
		assertEquals(Conversation.ConversationType.GROUP, c.getConversationType());
		// The conversation's target must be the group id the server assigned, proving the chat was
		// opened after creation.
		assertEquals(g.getString("id"), c.getTargetId());
	}
}
