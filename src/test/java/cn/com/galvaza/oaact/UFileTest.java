/*
 * Logs in before each test, then opens UAct and taps a scope row, or opens FileShowAct directly,
 * and checks listings through names. names unwraps a PullToRefreshListView when needed and reads
 * each adapter item's name, skipping null items. row maps a name back to its list position, and
 * menu opens that row's popup and clicks an item by its button text. pick writes a real file to
 * the cache dir and hands its path to the waiting file picker, so uploads and downloads go through
 * the server's tables and bytes.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileItem;
import cn.com.galvaza.protocol.FileSearchRun.UFileItem;

import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * Cloud files, opened as the work tab's "file" item opens UAct, and a business object's files.
 */
@RunWith(RobolectricTestRunner.class)
public class UFileTest {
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

	/** As Tab2HomeAct.startUAct opens it, then one scope. */
	private void openScope(String row) {
		// Opens UAct as Tab2HomeAct.startUAct does, then taps the scope row, such as t1 or share,
		// to list its files.
		phone.top().startActivity(new Intent(phone.top(), UAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		phone.settle();
		phone.tap(row);
	}

	private ListView list(String id) {
		View v = phone.find(id);
		// PullToRefreshListView wraps the real ListView, so its adapter is reached through
		// getRefreshableView.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	private List<String> names(String id) {
		List<String> out = new ArrayList<String>();
		Adapter a = list(id).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Null adapter items are skipped, so names holds only file rows; any item that is not
			// a UFileItem is read as an AttacheFileItem.
			if (o != null) {
				out.add(o instanceof UFileItem ? ((UFileItem) o).getName() : ((AttacheFileItem) o).getName());
			}
		}
		return out;
	}

	private int row(String name) {
		int at = names("refreshListView").indexOf(name);
		assertTrue(name, at >= 0);
		// Adding one turns an index in names into a list position, as the null item at position 0
		// precedes the file rows; a missing name fails with that name as the message.
		return at + 1;
	}

	/** The row's next button, then the menu item. */
	private void menu(String name, String item) {
		ListView lv = list("refreshListView");
		// getView builds the row's view for that position and clicks its next button, which shows
		// a popup window whose content is searched for the menu item.
		lv.getAdapter().getView(row(name), null, lv).findViewById(R.id.next).performClick();
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(pop, item);
		phone.settle();
	}

	/**
	 * Depth-first search that clicks the first Button whose text equals text and stops there,
	 * returning whether a click happened.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Answers the file picker with a new local file. */
	private void pick(String name, String content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		// answer passes the file's path to the picker the preceding btnAdd or rightBtn opened.
		phone.answer(f.getPath());
	}

	@Test
	public void aFolderIsCreatedAFileUploadedIntoItAndBothList() throws Exception {
		openScope("t1");
		assertEquals(List.of("我的文档", "计划.xls"), names("refreshListView"));
		// The first rightBtn opens UDirCreateAct; the second, with the name still empty, is
		// refused there.
		phone.tap("rightBtn");
		// An empty name is refused before any request.
		phone.tap("rightBtn");
		assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof UDirCreateAct);
		phone.type("selEdit", "合同");
		phone.tap("rightBtn");
		// The new folder lists first, ahead of the existing 我的文档 and 计划.xls.
		assertEquals("合同", names("refreshListView").get(0));
		phone.tapRow("list", row("合同"));
		assertEquals("合同", ((TextView) phone.find("titleNav")).getText().toString());
		phone.tap("btnAdd");
		pick("报价.txt", "1000元");
		phone.tap("btnAdd");
		pick("清单.txt", "3项");
		// Each upload lists once, as the server's row.
		assertEquals(List.of("报价.txt", "清单.txt"), names("refreshListView"));
		// Renaming through the row menu reuses selEdit, and the list shows the new name in the
		// same place.
		menu("报价.txt", "重命名");
		phone.type("selEdit", "报价单.txt");
		phone.tap("rightBtn");
		assertEquals(List.of("报价单.txt", "清单.txt"), names("refreshListView"));
		// The new folder lists at the root in a fresh screen, with its file inside.
		phone.back();
		// Leaving the folder and UAct and tapping t1 again loads a fresh listing from the server.
		phone.back();
		phone.tap("t1");
		phone.tapRow("list", row("合同"));
		assertEquals(List.of("报价单.txt", "清单.txt"), names("refreshListView"));
	}

	@Test
	public void renameAndMoveShowInTheNextListingAndDeletingAFolderRemovesItsFiles() {
		openScope("t1");
		menu("计划.xls", "重命名");
		phone.type("selEdit", "计划2.xls");
		phone.tap("rightBtn");
		assertEquals(List.of("我的文档", "计划2.xls"), names("refreshListView"));
		// USelectAct lists only folders; choosing 我的文档 and confirming returns to UFileAct, where
		// the moved file has left the root.
		menu("计划2.xls", "移动");
		assertTrue(phone.top() instanceof USelectAct);
		assertEquals(List.of("我的文档"), names("refreshListView"));
		phone.tapRow("list", 1);
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof UFileAct);
		assertEquals(List.of("我的文档"), names("refreshListView"));
		phone.tapRow("list", 1);
		assertEquals(List.of("周报.doc", "计划2.xls"), names("refreshListView"));
		phone.back();
		// A folder does not move into itself.
		menu("我的文档", "移动");
		phone.tapRow("list", 1);
		phone.tap("rightBtn");
		assertEquals("无法移动到该文件夹", ShadowToast.getTextOfLatestToast());
		phone.back();
		// Deleting 我的文档 empties the root, and a search for 计划 finds neither the moved file nor
		// 周报.doc, so the folder's files went with it.
		menu("我的文档", "删除");
		assertTrue(names("refreshListView").isEmpty());
		// Nothing of the folder is left to find.
		phone.type("selEdit", "计划");
		phone.tap("queryBtn");
		assertTrue(names("refreshListView").isEmpty());
	}

	@Test
	public void searchFindsAFileByNameAndADownloadWritesItsBytes() throws Exception {
		openScope("share");
		assertEquals(List.of("制度文件"), names("refreshListView"));
		phone.type("selEdit", "考勤");
		phone.tap("queryBtn");
		assertEquals(List.of("考勤制度.txt"), names("refreshListView"));
		// Tapping the result downloads it; progress reaches 100 and the bytes land under the
		// download external files dir with the file's name.
		phone.tapRow("list", 1);
		UFileItem it = (UFileItem) list("refreshListView").getAdapter().getItem(1);
		assertEquals(100, it.getProgress());
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "考勤制度.txt");
		assertEquals("上班时间 9:00-18:00", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertEquals("100%", ((TextView) list("refreshListView").getChildAt(1).findViewById(R.id.state)).getText());
	}

	/** As a detail screen (todo, news) opens a business object's files. */
	@Test
	public void aBusinessObjectsFilesSplitIntoAttachmentsAndMainText() throws Exception {
		// The ID extra names business object 5001; with UPLOAD true the test uses rightBtn to
		// upload.
		Intent it = new Intent(phone.top(), FileShowAct.class).putExtra("ID", "5001").putExtra("UPLOAD", true);
		phone.top().startActivity(it);
		phone.settle();
		assertEquals(List.of("需求说明.pdf"), names("tabv1"));
		assertEquals(List.of("正文.doc"), names("tabv2"));
		phone.tap("rightBtn");
		pick("附图.png", "png");
		// The upload joins the attachments in tabv1 and is not added to the main-text list tabv2.
		assertEquals(List.of("需求说明.pdf", "附图.png"), names("tabv1"));
		assertFalse(names("tabv2").contains("附图.png"));
	}
}
