package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.DefCommentAdapter;
import cn.com.galvaza.adapter.MeetingCalendarListAdapter;
import cn.com.galvaza.adapter.MeetingOrderStatusTimeAdapter;
import cn.com.galvaza.adapter.MeetingRecAdapter;

import oaserver.OAServer;
import phone.PhoneDriver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Meetings (month view, create with a room and an invitee, detail pages) and room bookings
 * (slots, overlap, cancel, hour order), each screen opened as the work tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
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

	private void open(Class<? extends Activity> screen) {
		Intent it = new Intent(phone.top(), screen);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(it);
		phone.settle();
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	private int rows(String id) {
		return ((AdapterView<?>) phone.find(id)).getAdapter().getCount();
	}

	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Whether today's cell of the month grid is marked. */
	private boolean todayMarked() {
		MeetingRecAdapter month = (MeetingRecAdapter) ((AdapterView<?>) phone.find("gridview1")).getAdapter();
		for (int i = 0; i < month.getCount(); i++) {
			if (day(0).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(month.getItem(i).getTime())))) {
				return month.getItem(i).getSel();
			}
		}
		return false;
	}

	@Test
	public void aMeetingWithARoomAndAnInviteeListsOnItsDayAndItsDetailShowsItemsPeopleAndComments() {
		open(MeetingCalendarAct.class);
		assertFalse(todayMarked());
		phone.tap("rightBtn");
		phone.type("subject", "项目评审");
		phone.type("startTxt", day(0) + " 08:00");
		phone.type("endTxt", day(0) + " 09:00");
		phone.tap("ResourceId");
		phone.tapRow("scrollListView", 0);
		assertEquals("三楼会议室", text("ResourceId"));
		phone.tap("userList");
		assertTrue(phone.top() instanceof SelectPersonAct);
		phone.tap("queryBtn");
		phone.type("selEdit", "lisi");
		phone.tap("queryBtn");
		phone.tapRow("list", 1);
		phone.back();
		phone.tap("rightBtn");
		assertEquals("李四", ((TextView) phone.find("text")).getText().toString());
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MeetingCalendarAct);
		assertTrue(todayMarked());
		assertEquals(1, rows("scrollListView"));
		// the room is booked for the meeting
		assertEquals("701", server.table("roomOrders").getJSONObject(0).getString("ResourceId"));
		phone.tap("imgright");
		assertFalse(todayMarked());
		phone.tap("imgleft");
		assertTrue(todayMarked());

		phone.tapRow("scrollListView", 0);
		assertTrue(phone.top() instanceof MeetingDetailAct);
		assertEquals("项目评审", text("subject"));
		assertEquals("三楼会议室", text("address"));
		phone.tap("tab2");
		phone.type("Name", "进度");
		phone.type("des", "上周进度回顾");
		phone.tap("btnAdd");
		assertEquals(1, rows("t2refreshListView"));
		phone.tap("tab3");
		assertEquals(2, rows("t3refreshListView1"));
		assertEquals("已邀请 2", text("t3tab1"));
		phone.tap("tab1");
		phone.type("comment", "请准时参加");
		phone.tap("sendBtn");
		assertEquals(1, rows("scrollListView"));
		DefCommentAdapter comments = (DefCommentAdapter) ((AdapterView<?>) phone.find("scrollListView")).getAdapter();
		assertEquals(1, comments.getCount());
		assertEquals("请准时参加", comments.getItem(0).getComment());
		assertEquals("张三", comments.getItem(0).getCreatedbyname());
	}
}
