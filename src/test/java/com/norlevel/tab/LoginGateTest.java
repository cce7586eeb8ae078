/*
 * Runs the app against a local OAServer through PhoneDriver. It logs in and asks MainTabAct to
 * start AboutAct through the login gate. It then clears the login and repeats, expecting the login
 * screen first and AboutAct after signing in again.
 */
package com.norlevel.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.AboutAct;
import cn.com.galvaza.oaact.LoginAct;
import cn.com.galvaza.oaact.MainTabAct;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * A start that needs login waits for LoginAct's RESULT_OK, then goes on; logged in, it starts at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
	/**
	 * Port 0 picks a free port; the server lives for one test and is stopped in tearDown.
	 */
	private final OAServer server = OAServer.start(0);

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aHeldStartIsReplayedAfterLogin() {
		PhoneDriver phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		MainTabAct main = (MainTabAct) phone.top();
		// false means no login was needed and the start went ahead; settle() is called before the
		// top activity is checked.
		assertFalse(main.startActivityWithLogin(AboutAct.class));
		phone.settle();
		assertTrue(phone.top() instanceof AboutAct);
		assertEquals("当前版本号:1.0", ((TextView) phone.find("text")).getText().toString());
		phone.back();

		// Clears the login; afterwards only the password is typed, so the user name field is
		// expected to be filled already.
		DataInstance.getInstance().setNull2DBWithOutAccount();
		// true means the start was held behind LoginAct.
		assertTrue(main.startActivityWithLogin(AboutAct.class));
		phone.settle();
		assertTrue(phone.top() instanceof LoginAct);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		// No settle() here: the held start is expected to be replayed as soon as the login
		// succeeds.
		assertTrue(phone.top() instanceof AboutAct);
		assertTrue(DataInstance.getInstance().isLogin());
	}
}
