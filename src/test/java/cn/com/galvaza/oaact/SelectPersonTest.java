/*
 * Tests the people picker by starting SelectPersonAct for a result after logging in as zhangsan
 * and walking its unit, group and role lists with PhoneDriver. The chosen people are read back
 * from DataInstance rather than from the activity, so setUp empties that list first. Each test
 * checks the selection by user ids, in the order they were picked.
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

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The people picker as the task, todo, mail and meeting screens start it: for a result, its
 * selection in DataInstance.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPersonTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		// DataInstance is reached through getInstance(), so a selection left over from an earlier
		// test would otherwise still count.
		DataInstance.getInstance().getUnitandaddressItemList().clear();
		// Started for a result from the screen on top after login, which the tests expect to be
		// back on top once the picker finishes.
		phone.top().startActivityForResult(new Intent(phone.top(), SelectPersonAct.class), 18);
		phone.settle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String row(int row) {
		ListView list = (ListView) phone.find("list");
		// Reads the user name of the item at a raw ListView position, the same positions that
		// tapRow uses.
		return ((UnitandaddressItem) list.getItemAtPosition(row)).GET_USER_NAME();
	}

	@Test
	public void aPersonFromAUnitAndOneFromAGroupAreBothReturned() {
		phone.tapRow("list", 1); // 嘉华科技
		phone.tapRow("list", 1); // 研发部: 测试组, 李四, 张三
		assertEquals("李四", row(2));
		phone.tapRow("list", 2);
		phone.tap("group");
		phone.tapRow("list", 1); // 项目组: 李四, 王五
		assertTrue(phone.top() instanceof SelectGroupUsersAct);
		// 李四, picked in the unit list, already shows as chosen inside the group.
		assertEquals("已选", ((TextView) phone.find("item_text_state")).getText().toString());
		phone.tapRow("list", 2);
		phone.tap("rightBtn");
		assertEquals("李四、王五", ((TextView) phone.find("sendName")).getText().toString());
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MainTabAct);
		// Ids come back comma-joined in pick order: 李四, then 王五.
		assertEquals("1002,1003", DataInstance.getInstance().toUnitandaddressItemMenberList());
	}

	@Test
	public void aPersonPickedTwiceIsKeptOnceAndATapAgainDropsThem() {
		phone.tap("role");
		phone.tapRow("list", 1); // 经理: 王五, 张三
		phone.tapRow("list", 1);
		phone.tap("queryBtn");
		phone.type("selEdit", "wang");
		phone.tap("queryBtn");
		// Tapping 王五 again in the search results drops the pick made in the role list, leaving
		// nobody selected.
		phone.tapRow("list", 1);
		assertEquals(0, DataInstance.getInstance().getUnitandaddressItemList().size());
		phone.tapRow("list", 1);
		phone.back();
		phone.tapRow("list", 2);
		// 王五 is added again before 张三, so the order is 1003, then 1001.
		assertEquals("1003,1001", DataInstance.getInstance().toUnitandaddressItemMenberList());
	}

	@Test
	public void backLeavesAUnitForItsParent() {
		phone.tapRow("list", 1);
		assertEquals("研发部", row(1));
		// Back moves up to the top unit rather than closing the picker.
		phone.back();
		assertEquals("嘉华科技", row(1));
		assertTrue(phone.top() instanceof SelectPersonAct);
	}
}
