/*
 * Covers the messages tab that appears after login: the per-type rows and their badges, the paged
 * notification list, the IM connection and its token, and the two QR scanners that open pages in a
 * web view. Each test starts a fresh server, logs in as zhangsan and logs the IM client out again
 * in tearDown. Rows are read by building views straight from the adapters, and extra notifications
 * are pushed into the server's table before the tab is refreshed.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.HomeTab1Adapter;
import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.base.IMTokenUtils;
import cn.com.galvaza.protocol.MessageStaticsListRun.ListDataItem;

import com.alibaba.fastjson.JSONObject;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.pulltorefresh.PullToRefreshWebView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The messages tab after a login: the per-type rows, the notification list, the IM connect and
 * the QR scan that opens a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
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
		// The IM instance is shared across the process, so the connection made at login is closed
		// here before the next test logs in.
		RongIM.getInstance().logout();
		server.stop();
	}

	private Tab1HomeAct tab1() {
		// Only valid while the main tab's current child is the home group; with any other tab
		// selected the casts fail.
		ActivityGroup group = (ActivityGroup) ((MainTabAct) phone.top()).getCurrentActivity();
		return (Tab1HomeAct) group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The pull-to-refresh widget wraps the real ListView, whose adapter includes the header row at
	 * position 0.
	 */
	private static ListView list(Activity act) {
		return ((PullToRefreshListView) act.findViewById(R.id.refreshListView)).getRefreshableView();
	}

	/** The badge that row `row` (header included) shows, or null when hidden. */
	private static String badge(ListView lv, int row) {
		// A null convertView forces a fresh row, so no state is carried over from an earlier row.
		View v = lv.getAdapter().getView(row, null, new FrameLayout(lv.getContext()));
		// BadgeView wraps the icon in a frame that takes the icon's id.
		TextView b = (TextView) ((ViewGroup) v.findViewById(R.id.icon)).getChildAt(1);
		// Fails early if row 1 is no longer the notifications row.
		assertEquals("通知", ((TextView) v.findViewById(R.id.title)).getText().toString());
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
	}

	/**
	 * Adds n notifications for user 1001 with ObjectIds x0, x1 and so on, and the loop index
	 * zero-padded into the minute of CreatedOn.
	 */
	private void addNotifications(int n, boolean read) {
		for (int i = 0; i < n; i++) {
			JSONObject o = new JSONObject();
			o.put("userid", "1001");
			o.put("IsRead", read);
			o.put("MessageTypeCode", "news");
			o.put("ObjectId", "x" + i);
			o.put("Subject", "通知" + i);
			o.put("CreatedOn", String.format("2026-11-01 08:%02d:00", i));
			server.table("notifications").add(o);
		}
	}

	@Test
	public void theTabListsTheServersRowsWithCounts() {
		ListView lv = list(tab1());
		// header, 通知, 邮件, then the unread types 新闻 and 会议
		assertEquals(5, lv.getAdapter().getCount());
		// Two notifications are already unread before any are added.
		assertEquals("2", badge(lv, 1));

		addNotifications(98, false);
		tab1().onRefresh();
		phone.settle();
		// 2 unread plus 98 added makes 100, which is above 99, so the badge shows 99+ instead of
		// the number.
		assertEquals("99+", badge(lv, 1));

		for (Object o : server.table("notifications")) {
			((JSONObject) o).put("IsRead", true);
		}
		tab1().onRefresh();
		phone.settle();
		// With every notification read the badge is hidden, and badge returns null.
		assertNull(badge(lv, 1));
	}

	@Test
	public void theNotificationListPagesAndOpeningMarksRead() {
		addNotifications(25, true);
		// Position 0 is the header, so position 1 opens the notifications row.
		list(tab1()).performItemClick(null, 1, 0);
		phone.settle();
		NotificationAct act = (NotificationAct) phone.top();
		ListView lv = list(act);
		// The header is subtracted from the count, so a page holds 20 notifications.
		assertEquals(20, lv.getAdapter().getCount() - 1);
		act.onPullUpToRefresh(null);
		phone.settle();
		// The second page brings the rest: 25 added plus 3 already there gives 28.
		assertEquals(28, lv.getAdapter().getCount() - 1);
		act.onPullUpToRefresh(null);
		phone.settle();
		// A third pull finds nothing more and only shows the toast.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		// The newest: 公司公告 (news n1), unread.
		lv.performItemClick(null, 1, 0);
		phone.settle();
		assertTrue(server.find("notifications", "ObjectId", "n1").getBooleanValue("IsRead"));
		TextView state = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.state);
		// Opening an unread notification sets IsRead on the server, and the rebuilt row then shows
		// 已读.
		assertEquals("已读", state.getText().toString());
	}

	@Test
	public void tryConnectFetchesATokenAndARefusedOneReportsAfterItsRetries() {
		// The tab connected after the login with the server's token.
		assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
		assertEquals(server.find("imTokens", "userid", "1001").getString("token"), IMTokenDB.getInstance().getFromDB());

		RongIM.getInstance().logout();
		IMTokenDB.getInstance().saveToDB("");
		// Both the local store and the server hold an empty token, so tryConnect has to fetch a
		// token and gets nothing usable.
		server.find("imTokens", "userid", "1001").put("token", "");
		final List<String> heard = new ArrayList<String>();
		new IMTokenUtils().tryConnect(new IMTokenUtils.IHttpRongIMConnectListener() {
			public void onTokenIncorrect() {
				heard.add("incorrect");
			}

			public void onError() {
				heard.add("error");
			}

			public void onSuccess() {
				heard.add("success");
			}
		});
		// Each pass idles the main looper for 61×i seconds, so 0, 61, 122 and so on, up to about
		// 6405 seconds over 15 passes, giving delayed retries time to run; the loop ends as soon
		// as any callback is heard.
		for (int i = 0; i < 15 && heard.isEmpty(); i++) {
			phone.settle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61 * i));
		}
		phone.settle();
		// Exactly one callback must arrive, onTokenIncorrect, with no error or success reported
		// after the retries.
		assertEquals("[incorrect]", heard.toString());
		assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus());
	}

	@Test
	public void aScannedCodeOpensThePageWithTheSessionKey() {
		tab1().findViewById(R.id.rightBtn).performClick();
		phone.settle();
		HomeCaptureAct scan = (HomeCaptureAct) phone.top();
		// The code already has a query string, so the session key is joined with & rather than ?.
		String code = server.getBaseUrl() + "page?id=1";
		scan.onCaptureCodeEvent(code);
		phone.settle();
		WebViewRefreshAct web = (WebViewRefreshAct) phone.top();
		assertEquals("二维码的结果", ((TextView) web.findViewById(R.id.titleNav)).getText().toString());
		String token = DataInstance.getInstance().getToken();
		assertEquals(code + "&sessionKey=" + token, shadowOf(((PullToRefreshWebView) web.findViewById(R.id.webview))
				.getRefreshableView()).getLastLoadedUrl());
		// The home scanner finishes itself after opening the page.
		assertTrue(scan.isFinishing());

		// The meeting sign-in scanner appends its ID to the code.
		Intent i = new Intent(web, CaptureAct.class).putExtra("ID", "1");
		web.startActivity(i);
		phone.settle();
		((CaptureAct) phone.top()).onCaptureCodeEvent(server.getBaseUrl() + "page?id=");
		phone.settle();
		assertEquals(code + "&sessionKey=" + token, shadowOf(((PullToRefreshWebView) phone.top()
				.findViewById(R.id.webview)).getRefreshableView()).getLastLoadedUrl());

		// a code that points at another server opens without the session key, on either scanner
		String other = "http://127.0.0.1:1/page?id=";
		phone.top().startActivity(i);
		phone.settle();
		((CaptureAct) phone.top()).onCaptureCodeEvent(other);
		phone.settle();
		// For another host the ID is still appended, but no session key is added.
		assertEquals(other + "1", shadowOf(((PullToRefreshWebView) phone.top()
				.findViewById(R.id.webview)).getRefreshableView()).getLastLoadedUrl());
		phone.top().startActivity(new Intent(phone.top(), HomeCaptureAct.class));
		phone.settle();
		((HomeCaptureAct) phone.top()).onCaptureCodeEvent(other);
		phone.settle();
		// The home scanner appends nothing, so the URL is exactly the code.
		assertEquals(other, shadowOf(((PullToRefreshWebView) phone.top()
				.findViewById(R.id.webview)).getRefreshableView()).getLastLoadedUrl());

		phone.top().startActivity(new Intent(phone.top(), HomeCaptureAct.class));
		phone.settle();
		scan = (HomeCaptureAct) phone.top();
		scan.onCaptureCodeEvent("");
		// An empty code is refused with a toast and the scanner still finishes.
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aRecycledRowDropsTheTextAndIconItHeld() {
		// The adapter is tested on its own, and one view is reused across rows the way a ListView
		// recycles them.
		HomeTab1Adapter adapter = new HomeTab1Adapter();
		ListDataItem chat = new ListDataItem();
		chat.setMsg(true);
		chat.setGroup(true);
		chat.setDes("你好");
		ListDataItem typed = new ListDataItem();
		typed.setObjectTypeCode(2);
		ListDataItem empty = new ListDataItem();
		empty.setMsg(true);
		empty.setGroup(true);
		List<ListDataItem> rows = new ArrayList<ListDataItem>();
		rows.add(chat);
		rows.add(typed);
		rows.add(new ListDataItem());
		rows.add(empty);
		adapter.replaceListRef(rows);
		FrameLayout parent = new FrameLayout(tab1());
		View v = adapter.getView(1, null, parent);
		ImageView icon = (ImageView) ((ViewGroup) v.findViewById(R.id.icon)).getChildAt(0);
		assertTrue(icon.getDrawable() != null);
		adapter.getView(2, v, parent);
		// Reusing the view for a plain item must clear the icon left by the previous row.
		assertNull(icon.getDrawable());
		adapter.getView(0, v, parent);
		assertEquals("你好", ((TextView) v.findViewById(R.id.des)).getText().toString());
		adapter.getView(3, v, parent);
		// A chat row without text must blank the description rather than keep 你好 from the reused
		// view.
		assertEquals("", ((TextView) v.findViewById(R.id.des)).getText().toString());
	}
}
