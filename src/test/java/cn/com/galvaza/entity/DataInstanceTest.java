package cn.com.galvaza.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvaza.protocol.LoginRun;

/**
 * Login state goes through LoginDB, so a new DataInstance (a restart) reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataInstanceTest {

	@Test
	public void loginSurvivesARestartAndANullBeanStaysLoggedOut() {
		LoginRun.LoginResultBean bean = new LoginRun.LoginResultBean();
		bean.setAccess_token("tok-1");
		bean.setUserid("1001");
		bean.setNickname("张三");
		DataInstance.getInstance().saveUser("zhangsan", "123456", bean);
		// setNull drops the instance, so the next getInstance reads LoginDB again, as a restart
		// would.
		DataInstance.getInstance().setNull();

		DataInstance restarted = DataInstance.getInstance();
		assertTrue(restarted.isLogin());
		assertEquals("tok-1", restarted.getToken());
		assertEquals("张三", restarted.getUserBody().getNickname());
		assertEquals("123456", restarted.getPwd());

		// Logout as the profile tab does it: only the name is kept.
		restarted.saveUser(restarted.getName(), null, null);
		restarted.setNull();
		DataInstance out = DataInstance.getInstance();
		assertFalse(out.isLogin());
		// When logged out the token is "" rather than null.
		assertEquals("", out.getToken());
		assertEquals("zhangsan", out.getName());
	}
}
