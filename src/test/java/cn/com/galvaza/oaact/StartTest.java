/*
 * Drives start-up through PhoneDriver against an OAServer that each test starts on a free port and
 * stops afterwards. Every test types into and taps views by id through login, then checks the top
 * activity, the latest toast and the DataInstance singleton. The tests cover a login into the
 * six-tab MainTabAct and a relaunch that skips login, a wrong password, empty fields, a version
 * change that drops the cached IM token, and a session the server no longer holds.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.com.galvaza.db.DBVerXml;
import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.ChangMobileRun;

import com.norlevel.actbase.HttpMyActBase;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Start-up as a user sees it: SplashAct, LoginAct against the server replacement, MainTabAct.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		// Port 0 lets the server take any free port; aStaleSessionLandsOnLogin reads it back with
		// getPort so a restarted server answers on the same base URL.
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String name, String pwd) {
		phone.type("usr_name_edit", name);
		phone.type("usr_pwd_edit", pwd);
		phone.tap("login_btn");
	}

	@Test
	public void loginOpensTheTabsAndARestartGoesStraightThere() {
		assertTrue(phone.top() instanceof LoginAct);
		login("zhangsan", "123456");
		MainTabAct main = (MainTabAct) phone.top();
		assertEquals(6, main.getTabHost().getTabWidget().getTabCount());
		// The current tab's activity is an ActivityGroup hosting the home screen; checking the
		// child's parent is the group shows Tab1HomeAct runs inside it rather than as a top-level
		// screen.
		ActivityGroup group = (ActivityGroup) main.getCurrentActivity();
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(child instanceof Tab1HomeAct);
		assertSame(group, child.getParent());
		assertEquals("张三", DataInstance.getInstance().getUserBody().getNickname());

		// A second launch against the same server lands on MainTabAct without the login screen,
		// because the login made earlier in this test is still in effect.
		assertTrue(PhoneDriver.launch(server.getBaseUrl()).top() instanceof MainTabAct);
	}

	@Test
	public void aWrongPasswordStaysWithTheServersMessage() {
		login("zhangsan", "654321");
		assertTrue(phone.top() instanceof LoginAct);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The refused login leaves the login flag unset, so nothing of the failed attempt is kept
		// as a session.
		assertFalse(DataInstance.getInstance().isLogin());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() {
		login("zhangsan", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof LoginAct);
	}

	@Test
	public void aNewVersionDropsTheCachedImToken() {
		// setUp's launch stored this version (1) and found no token.
		assertEquals(1, new DBVerXml().getVer());
		// While the stored version still matches, a launch keeps the token; saving version 0 makes
		// the next launch see a change, which empties the token and stores version 1 again.
		IMTokenDB.getInstance().saveToDB("tok");
		PhoneDriver.launch(server.getBaseUrl());
		assertEquals("tok", IMTokenDB.getInstance().getFromDB());
		new DBVerXml().saveVer(0);
		PhoneDriver.launch(server.getBaseUrl());
		assertEquals("", IMTokenDB.getInstance().getFromDB());
		assertEquals(1, new DBVerXml().getVer());
	}

	/** A screen whose request carries the session token. */
	public static class MobileAct extends HttpMyActBase {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Request id 1 sends ChangMobileRun with the session token, so the restarted server,
			// which has no sessions, turns the answer into a return to login.
			quickHttpRequest(1, new ChangMobileRun("13900000000"));
		}
	}

	@Test
	public void aStaleSessionLandsOnLogin() {
		login("zhangsan", "123456");
		// A restarted server knows no session.
		int port = server.getPort();
		server.stop();
		// Restarting on the old port keeps the phone's base URL valid while wiping the server's
		// sessions.
		server = OAServer.start(port);
		phone.top().startActivity(new Intent(phone.top(), MobileAct.class));
		// settle runs the pending request and its response handling before the assertions.
		phone.settle();
		assertTrue(phone.top() instanceof LoginAct);
		assertFalse(DataInstance.getInstance().isLogin());
		// Only the login flag is cleared; the user name stays in DataInstance and fills the name
		// field.
		assertEquals("zhangsan", DataInstance.getInstance().getName());
		// The kept name is offered again.
		assertEquals("zhangsan", ((EditText) phone.find("usr_name_edit")).getText().toString());
	}
}
