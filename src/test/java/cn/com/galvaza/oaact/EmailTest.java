/*
 * Runs the mail screens against a local OAServer, logged in as zhangsan in setUp. Helpers open the
 * mail list, unwrap its adapter from the pull-to-refresh wrapper, pick 李四 as recipient through the
 * people picker, find one user's mailbox row, read the messages tab's unread badge and fetch the
 * newest mail. The server's mails table holds each mail, and mailboxes holds one row per holder
 * with its tag and read flag. That split lets one holder's delete or read leave the other holders
 * unchanged.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.EmailAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Mail: mailboxes, search, the detail with its attachments, star, delete, reply, forward and
 * sending, through the screens the work tab's "email" item opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
	private OAServer server;
	private PhoneDriver phone;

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

	private void login(String user) {
		phone.type("usr_name_edit", user);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
	}

	/** The mail list as the work tab's "email" item opens it. */
	private void openMail() {
		Intent a = new Intent(phone.top(), EmailAct.class);
		a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(a);
		phone.settle();
	}

	private EmailAdapter list() {
		ListView lv = ((PullToRefreshListView) phone.find("refreshListView")).getRefreshableView();
		return (EmailAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	/** 李四 through the people picker, from the compose screen. */
	private void pickLisi() {
		phone.tap("sendName");
		phone.tapRow("list", 1); // 嘉华科技
		phone.tapRow("list", 1); // 研发部: 测试组, 李四, 张三
		phone.tapRow("list", 2);
		phone.tap("rightBtn");
		assertEquals("李四", text("sendName"));
	}

	private JSONObject box(String user, String emailId) {
		for (Object o : server.table("mailboxes")) {
			JSONObject e = (JSONObject) o;
			// Both the user id and the mail id must match; null means that holder has no row,
			// which is how deletion is checked.
			if (e.getString("userid").equals(user) && e.getString("emailId").equals(emailId)) {
				return e;
			}
		}
		return null;
	}

	/** The badge of the messages tab's 邮件 row: the unread mail. */
	private String mailBadge() {
		ListView lv = ((PullToRefreshListView) phone.find("refreshListView")).getRefreshableView();
		// Position 0 is skipped; each later row is inflated until its title reads 邮件.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, new FrameLayout(lv.getContext()));
			if (((TextView) v.findViewById(R.id.title)).getText().toString().equals("邮件")) {
				// The badge is the second child of the row's icon group.
				return ((TextView) ((ViewGroup) v.findViewById(R.id.icon)).getChildAt(1)).getText().toString();
			}
		}
		return null;
	}

	private JSONObject lastMail() {
		JSONArray t = server.table("mails");
		return t.getJSONObject(t.size() - 1);
	}

	@Test
	public void aSentMailListsUnreadForTheRecipientAndOpensRead() throws Exception {
		openMail();
		phone.tap("rightBtn");
		pickLisi();
		phone.type("subject", "项目进度");
		phone.type("description", "本周完成接口联调。");
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "进度.txt");
		Files.write(f.toPath(), "联调完成".getBytes(StandardCharsets.UTF_8));
		phone.tap("btnAdd");
		((CreateEmailAct) phone.top()).onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof EmailAct);
		String id = lastMail().getString("emailId");
		// The sender's own row is tagged "sent".
		assertEquals("sent", box("1001", id).getString("mailTag"));

		phone.back();
		((MainTabAct) phone.top()).getTabHost().setCurrentTabByTag(MainTabAct.TAB4);
		phone.settle();
		phone.tap("loginout_btn");
		phone.tap("btnOK");
		login("lisi");
		// For 李四 the new mail counts as one unread.
		assertEquals("1", mailBadge());
		openMail();
		assertEquals(1, list().getCount());
		assertEquals("项目进度", list().getItem(0).getSubject());
		assertEquals("张三", list().getItem(0).getFromName());
		assertFalse(list().getItem(0).getIsRead());
		phone.tapRow("list", 1);
		assertTrue(phone.top() instanceof EmailDetailAct);
		assertEquals("本周完成接口联调。", text("description"));
		assertEquals("进度.txt", ((TextView) ((LinearLayout) phone.find("top")).getChildAt(0)).getText().toString());
		// Opening the detail marks 李四's row read on the server, and after back the list item shows
		// it read too.
		assertTrue(box("1002", id).getBooleanValue("isRead"));
		phone.back();
		assertTrue(list().getItem(0).getIsRead());
	}

	@Test
	public void starMovesItIntoTheStarredListAndDeleteRemovesIt() {
		openMail();
		phone.tap("t3");
		// Nothing is starred at first.
		assertEquals(0, list().getCount());
		phone.tap("t1");
		phone.tapRow("list", 1);
		phone.tap("t3");
		// Tapping t3 on the detail stars the mail and shows 已加星标.
		assertEquals("已加星标", ShadowToast.getTextOfLatestToast());
		phone.back();
		phone.tap("t3");
		assertEquals(1, list().getCount());
		assertEquals("周报提交提醒", list().getItem(0).getSubject());
		phone.tapRow("list", 1);
		phone.tap("t4");
		phone.tap("btnOK");
		assertTrue(phone.top() instanceof EmailAct);
		assertEquals(0, list().getCount());
		// Deleting removes only zhangsan's mailbox row for e1.
		assertEquals(null, box("1001", "e1"));
		// the other holders keep it
		assertEquals("inbox", box("1003", "e1").getString("mailTag"));
		phone.tap("t1");
		// e1 was the only mail in zhangsan's inbox, so the inbox is empty as well.
		assertEquals(0, list().getCount());
	}

	@Test
	public void searchFiltersTheList() {
		openMail();
		phone.type("selEdit", "会议");
		phone.tap("queryBtn");
		// No mail matches "会议", while "李四" finds the seeded mail, so the search also covers the
		// sender's name.
		assertEquals(0, list().getCount());
		phone.type("selEdit", "李四");
		phone.tap("queryBtn");
		assertEquals(1, list().getCount());
	}

	@Test
	public void anAttachmentDownloadsToALocalFile() throws Exception {
		openMail();
		phone.tapRow("list", 1);
		assertEquals("周报模板.txt", ((TextView) ((LinearLayout) phone.find("top")).getChildAt(0)).getText().toString());
		phone.tap("progressBtn");
		// Settles up to 20 times, stopping once the button reads 已下载.
		for (int i = 0; i < 20 && !text("progressBtn").equals("已下载"); i++) {
			phone.settle();
		}
		assertEquals("已下载", text("progressBtn"));
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "周报模板.txt");
		// The file is saved under the app's external "download" folder with the attachment's text.
		assertEquals("本周工作：\n下周计划：\n", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void replyAndForwardHandTheMailOverWithACloudFile() {
		openMail();
		phone.tapRow("list", 1);
		phone.tap("t1");
		// A reply prefixes the subject with 回复： and addresses the original sender.
		assertEquals("回复：周报提交提醒", text("subject"));
		assertEquals("李四", text("sendName"));
		phone.back();
		phone.tap("t2");
		assertEquals("转发：周报提交提醒", text("subject"));
		// A forward prefixes 转发： and keeps the original text at the end of the body.
		assertTrue(text("description").endsWith("请于周五前提交本周周报。"));
		pickLisi();
		// and a cloud file: 我的文档 (folder), 计划.xls
		phone.tap("sharefile");
		phone.tapRow("list", 2);
		// 计划.xls follows the original's attachment as the second child of the attachment row.
		assertEquals("计划.xls", ((TextView) ((LinearLayout) phone.find("top")).getChildAt(1)).getText().toString());
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof EmailDetailAct);
		JSONObject m = lastMail();
		// The forward goes to 李四 alone, id 1002.
		assertEquals("1002", m.getString("toUserIds"));
		// the original's attachment and the cloud file go with it
		assertEquals("f1", m.getJSONArray("files").getJSONObject(0).getString("id"));
		assertEquals("303", m.getJSONArray("files").getJSONObject(1).getString("id"));
	}

	@Test
	public void sendingWithNoRecipientOrSubjectIsRefused() {
		openMail();
		phone.tap("rightBtn");
		phone.type("subject", "无人收");
		phone.tap("rightBtn");
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
		pickLisi();
		phone.type("subject", " ");
		phone.tap("rightBtn");
		assertEquals("请输入邮件主题", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof CreateEmailAct);
		// Only the seeded mail is in the table, so neither refused send reached the server.
		assertEquals(1, server.table("mails").size());
	}
}
