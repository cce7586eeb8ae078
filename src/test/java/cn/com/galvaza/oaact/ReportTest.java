/*
 * Drives the work-log screens through PhoneDriver against a fresh OAServer for each test. Each
 * test starts on the log list and acts by view ids, then checks the list, the detail screen and
 * toasts. The helpers read the list by raw position, where position 1 is the first log, the same
 * position that tapRow("list", 1) opens. A newly created log sorts ahead of both seeded ones.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.protocol.SearchReportRun.SearchItem;

import com.norlevel.pulltorefresh.PullToRefreshListView;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Work logs: ReportAct opened as the work tab opens it, after a login as 张三 (unit 2). The seed
 * holds 李四's 日报 (unit 2, one comment) and, newer, 王五's 周报 (unit 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		// The phone is pointed at getBaseUrl() rather than a fixed address, so each test talks to
		// its own server instance.
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		// as Tab2HomeAct.startReportAct builds it
		phone.top().startActivity(new Intent(phone.top(), ReportAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		// Every test reads the list straight away, so the start is settled first.
		phone.settle();
	}

	@After
	public void tearDown() {
		// Each test starts its own server, so a log, like or comment made in one test is not part
		// of the next test's seed.
		server.stop();
	}

	private ListView list() {
		// The refresh wrapper is not itself a ListView; its inner list holds the adapter whose
		// positions names(), row() and the row taps use.
		return ((PullToRefreshListView) phone.find("refreshListView")).getRefreshableView();
	}

	/** The logs that the list shows, by name. */
	private String names() {
		StringBuilder sb = new StringBuilder();
		ListView lv = list();
		// Starts at 1, because position 0 is not a log and position 1 is the first one, matching
		// tapRow("list", 1); with no logs the result is the empty string, as the 我的 filter check
		// expects.
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			// Each item is a SearchItem, and names are comma-joined with no leading comma.
			sb.append(sb.length() == 0 ? "" : ",").append(((SearchItem) lv.getAdapter().getItem(i)).getName());
		}
		return sb.toString();
	}

	private View row(int row) {
		// Builds a fresh row view with nothing to recycle, so it reflects the adapter's current
		// data even for rows not on screen.
		return list().getAdapter().getView(row, null, list());
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void tapMenu(String label) {
		// Reads the most recently shown popup, so it must be called right after the tap that opens
		// the menu.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.li_popup);
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Only Button children are compared, so other children of the menu are skipped; every
			// button whose label matches is clicked.
			if (menu.getChildAt(i) instanceof Button && label.equals(((Button) menu.getChildAt(i)).getText())) {
				menu.getChildAt(i).performClick();
			}
		}
	}

	private void create(String name, String body) {
		// The same rightBtn id first opens the create form from the list and then, on the form,
		// submits it.
		phone.tap("rightBtn");
		phone.type("subject", name);
		phone.type("description", body);
		phone.tap("rightBtn");
	}

	@Test
	public void aLogWithATakenPictureListsWithItsThumbnailAndOpensInTheDetail() throws Exception {
		// External storage is reported as mounted before the form's camera route is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone.tap("rightBtn");
		Activity form = phone.top();
		assertTrue(form instanceof CreateReportAct);
		phone.type("subject", "周五日报");
		phone.type("description", "修好了上传");
		// The photo grid is the first child of photo_li, and its last cell is the add cell, which
		// is why the click below uses count - 1.
		GridView grid = (GridView) ((ViewGroup) phone.find("photo_li")).getChildAt(0);
		// a cancelled camera adds nothing; a taken photo is added
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			// Each round taps the add cell to open the picture menu; before any photo is added it
			// is position 0.
			grid.performItemClick(grid.getChildAt(0), grid.getAdapter().getCount() - 1, 0);
			tapMenu("拍照");
			// The camera request is captured instead of run, and its EXTRA_OUTPUT URI names the
			// file the camera would write.
			Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// A 40 by 30 PNG is written in both rounds, so the cancelled round shows that a file
			// on disk alone does not add a photo.
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Delivers the result straight to the form: RESULT_CANCELED in the first round,
			// RESULT_OK in the second.
			shadowOf(form).receiveResult(camera, result, null);
		}
		assertEquals(2, grid.getAdapter().getCount()); // the photo and the add cell
		phone.tap("rightBtn");

		assertTrue(phone.top() instanceof ReportAct);
		// The new log comes first, then 王五's newer 周报, then 李四's 日报.
		assertEquals("周五日报,市场周报,接口联调", names());
		View first = row(1);
		GridView thumbs = (GridView) first.findViewById(R.id.gridview1);
		String url = (String) thumbs.getAdapter().getItem(0);
		// The thumbnail source is an http URL served back by the server, not the local camera
		// file.
		assertTrue(url, url.startsWith("http:"));
		ImageView pic = (ImageView) thumbs.getAdapter().getView(0, null, thumbs).findViewById(R.id.item_grida_image);
		// Settling after the row view is built lets the image reach the ImageView; its width of 40
		// matches the bitmap written above.
		phone.settle();
		assertEquals(40, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

		phone.tapRow("list", 1);
		assertTrue(phone.top() instanceof ReportDetailAct);
		assertEquals("周五日报", ((TextView) phone.find("title")).getText().toString());
		assertEquals("修好了上传", ((TextView) phone.find("description")).getText().toString());
		// The detail shows only the one kept picture, since the cancelled round added none.
		assertEquals(1, ((GridView) phone.find("gridview1")).getAdapter().getCount());
	}

	@Test
	public void anUpdateChangesTheLogAndADeleteRemovesIt() {
		create("初稿", "内容一");
		phone.tapRow("list", 1);
		// update opens the edit form already filled from the log, so description reads the body
		// given at creation.
		phone.tap("update");
		assertEquals("内容一", ((TextView) phone.find("description")).getText().toString());
		phone.type("subject", "定稿");
		// t4 picks the type that the list then shows as 月报.
		phone.tap("t4");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof ReportAct);
		assertEquals("定稿,市场周报,接口联调", names());
		assertEquals("月报", text(row(1), R.id.type_text));

		phone.tapRow("list", 1);
		// Deleting from the detail returns to the list, which no longer holds the log.
		phone.tap("del_btn");
		assertTrue(phone.top() instanceof ReportAct);
		assertEquals("市场周报,接口联调", names());
		// another's log offers neither edit nor delete
		phone.tapRow("list", 1);
		// Position 1 is now 王五's 市场周报, and phone.find gives null, so there is no del_btn for
		// another user's log.
		assertEquals(null, phone.find("del_btn"));
	}

	@Test
	public void aCommentAndALikeShowInTheDetailAndInTheListsCounts() {
		// Position 2 is 李四's 接口联调, the seeded log with one comment.
		assertEquals("评论 1", text(row(2), R.id.commentCount));
		phone.tapRow("list", 2);
		assertEquals(1, ((ListView) phone.find("scrollListView")).getAdapter().getCount());
		// The like is made as 张三, so the likers list starts with that name.
		phone.tap("like");
		assertEquals("赞 1", ((TextView) phone.find("like")).getText().toString());
		ListView likes = (ListView) phone.find("userList");
		assertEquals("张三", text(likes.getAdapter().getView(0, null, likes), R.id.Name));
		phone.tap("comment");
		// Sending with no text is refused with a toast and adds no comment.
		phone.tap("rightBtn");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		phone.type("comment", "写得好");
		phone.tap("rightBtn");
		ListView comments = (ListView) phone.find("scrollListView");
		assertEquals(2, comments.getAdapter().getCount());
		// The new comment follows the seeded one, at position 1.
		assertEquals("写得好", text(comments.getAdapter().getView(1, null, comments), R.id.comment));
		phone.back();
		assertTrue(phone.top() instanceof ReportAct);
		// Back on the list, the row's counts are refreshed: 评论 1 has become 评论 2 and the like
		// shows.
		assertEquals("评论 2", text(row(2), R.id.commentCount));
		assertEquals("赞 1", text(row(2), R.id.like));
		// a second like takes it back
		phone.tapRow("list", 2);
		phone.tap("like");
		assertEquals("赞 0", ((TextView) phone.find("like")).getText().toString());
	}

	@Test
	public void theFiltersNarrowTheList() {
		// Unfiltered, the list shows both seeded logs, newest first.
		assertEquals("市场周报,接口联调", names());
		phone.tap("queryBtn");
		phone.tap("tab3"); // 本部门
		phone.tap("rightBtn");
		// 本部门 keeps unit 2, the unit of 张三 and 李四, so 王五's 周报 from unit 3 drops out.
		assertEquals("接口联调", names());
		phone.tap("queryBtn");
		// tab1 replaces 本部门 before the type is narrowed to 周报.
		phone.tap("tab1");
		phone.tap("t3"); // 周报
		phone.tap("rightBtn");
		assertEquals("市场周报", names());
		phone.tap("queryBtn");
		// t1 replaces the 周报 choice, and the keyword 登录 then leaves only 接口联调.
		phone.tap("t1");
		phone.type("selEdit", "登录");
		phone.tap("rightBtn");
		assertEquals("接口联调", names());
		phone.tap("queryBtn");
		phone.tap("tab2"); // 我的
		// The keyword from the step before is emptied so that only the 我的 tab narrows the list; 张三
		// has no seeded logs, so nothing shows.
		phone.type("selEdit", "");
		phone.tap("rightBtn");
		assertEquals("", names());
		// the owner's name in a detail lists that owner's logs
		phone.tap("queryBtn");
		phone.tap("tab1");
		phone.tap("rightBtn");
		// With tab1 and no keyword, position 1 is 王五's 市场周报; tapping the owner's name opens a new
		// list limited to that owner.
		phone.tapRow("list", 1);
		phone.tap("name");
		assertTrue(phone.top() instanceof ReportAct);
		assertEquals("市场周报", names());
	}

	@Test
	public void aLogWithAnEmptyBodyIsRefused() {
		// A body of a single space counts as empty, so the form stays open and shows a toast.
		create("只有标题", " ");
		assertEquals("请填写日志内容", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof CreateReportAct);
	}
}
