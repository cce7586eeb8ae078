/*
 * Covers the profile tab for zhangsan: the displayed name and department, replacing the avatar by
 * camera and crop, changing the mobile number, the about screen, and both logout buttons. setUp
 * logs in and switches to the profile tab. The avatar is checked from what the server actually
 * serves, and camera and crop results are handed to the screen with Robolectric's
 * callOnActivityResult.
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The profile tab: personal info, avatar, mobile number, settings, about and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		((MainTabAct) phone.top()).getTabHost().setCurrentTabByTag(MainTabAct.TAB4);
		phone.settle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/** The first two bytes of the avatar the server serves: FF D8 for a JPEG. */
	private int avatarMagic() throws Exception {
		InputStream in = new URL(LURLInterface.GET_AVATAR("1001")).openStream();
		// << binds tighter than |, so this is first byte × 256 plus second byte; for FF D8 that is
		// 0xffd8, and an empty stream gives -1.
		int m = in.read() << 8 | in.read();
		in.close();
		return m;
	}

	@Test
	public void theTabShowsTheSignedInUser() {
		assertEquals("张三", text("photo_title"));
		assertEquals("研发部", text("businessUnitName"));
	}

	@Test
	public void aCroppedPhotoBecomesTheAvatarAndACancelledCropUploadsNothing() throws Exception {
		phone.tap("photo_li");
		Activity person = phone.top();
		assertTrue(person instanceof PersonTabAct);
		// External storage has to read as mounted, or the camera option cannot use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone.tap("Name_Icon");
		// 拍照 (child 1 is a divider); the camera and the crop are device stand-ins: the test hands back their results.
		((ViewGroup) phone.find("li_popup")).getChildAt(2).performClick();
		// Request 1 returns the photo; the file written next is what the crop result is read from.
		shadowOf(person).callOnActivityResult(1, Activity.RESULT_OK, null);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"));
		// A 250×250 bitmap, so its width can be recognised later on the tab icon.
		Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		shadowOf(person).callOnActivityResult(3, Activity.RESULT_CANCELED, null);
		phone.settle();
		// A cancelled crop uploads nothing, so the server still serves a non-JPEG avatar.
		assertFalse(avatarMagic() == 0xffd8);

		shadowOf(person).callOnActivityResult(3, Activity.RESULT_OK, null);
		phone.settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0xffd8, avatarMagic());
		phone.back();
		ImageView tabIcon = (ImageView) phone.find("photo_Icon");
		// The tab icon shows the new 250-pixel image after returning from the person screen.
		assertEquals(250, ((BitmapDrawable) tabIcon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aNewMobileNumberReachesTheServerAndAnEmptyOneIsRefused() {
		phone.tap("photo_li");
		assertEquals("13800000001", text("mobile"));
		phone.tap("mobile");
		phone.tap("rightBtn");
		// An empty number is refused and the change screen stays open.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof ChangeMobileAct);
		phone.type("mobile", "13912345678");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof PersonTabAct);
		assertEquals("13912345678", text("mobile"));
		// The new number is saved on the server as well as shown on the screen.
		assertEquals("13912345678", server.find("users", "userid", "1001").getString("mobile"));
	}

	/**
	 * Logout clears the login flag and the IM token but keeps the user name in the login form.
	 */
	private void assertLoggedOutWithTheNameKept() {
		assertTrue(phone.top() instanceof LoginAct);
		assertFalse(DataInstance.getInstance().isLogin());
		assertEquals("", IMTokenDB.getInstance().getFromDB());
		assertEquals("zhangsan", ((EditText) phone.find("usr_name_edit")).getText().toString());
	}

	@Test
	public void logoutKeepsOnlyTheNameAndEndsOnLogin() {
		phone.tap("loginout_btn");
		assertEquals("您确定退出账号么?", text("text"));
		phone.tap("btnOK");
		assertLoggedOutWithTheNameKept();
	}

	@Test
	public void settingsShowAboutAndLogOut() {
		phone.tap("setting");
		phone.tap("about");
		assertEquals("当前版本号:1.0", text("text"));
		phone.back();
		phone.tap("loginout_btn");
		// The settings screen's logout asks with different wording but ends the same way.
		assertEquals("您确定注销登陆么?", text("text"));
		phone.tap("btnOK");
		assertLoggedOutWithTheNameKept();
	}
}
