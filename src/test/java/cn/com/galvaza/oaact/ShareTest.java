/*
 * Exercises the share tab against a fresh OAServer per test. A new PhoneDriver is launched, with a
 * fresh login, whenever another user must look at the same server data. feed() unwraps the tab's
 * list to its ShareMsgListAdapter, so its positions start at the first post, while tapRow on
 * "list" also counts the header position. Tests publish text, picture and poll posts, vote,
 * comment, like, search and delete, then check the feed, freshly built row views and toasts.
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvaza.adapter.ShareMsgListAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.PollOptionsRun;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * The share tab: feed, publish with visibility, votes, search, detail and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		// Only the server starts here; each test chooses its users through open().
		server = OAServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in and opens the share tab (the second). */
	private void open(String user) {
		// DataInstance is reached through getInstance() and outlives a relaunch, so it is reset
		// before each new phone is launched.
		DataInstance.getInstance().setNull2DBWithOutAccount();
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", user);
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
		phone.tapTab(3); // 分享, after 消息, 日程 and 工作
	}

	private ShareMsgListAdapter feed() {
		PullToRefreshListView lv = (PullToRefreshListView) phone.find("refreshListView");
		// Positions of the unwrapped adapter start at the first post.
		return (ShareMsgListAdapter) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private String texts() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < feed().getCount(); i++) {
			// Descriptions are joined with |, newest post first, and an empty feed gives the empty
			// string.
			sb.append(sb.length() > 0 ? "|" : "").append(feed().getItem(i).getDescription());
		}
		return sb.toString();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void publish(String text) {
		phone.tap("rightBtn");
		// t1 picks a text share from the menu that rightBtn opens.
		phone.tap("t1");
		assertTrue(phone.top() instanceof CreateShareAct);
		phone.type("description", text);
		phone.tap("rightBtn");
	}

	@Test
	public void aPostWithAPictureAndAPlaceShowsToItsGroupOnly() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BDLocation fix = new BDLocation();
		fix.setLatitude(39.9838);
		fix.setLongitude(116.3165);
		// Sets the position that the location client will report, before the share form asks for
		// one.
		LocationClient.setFix(fix);
		open("zhangsan");
		assertEquals("年会节目投票|周末团建去爬山，欢迎报名", texts());
		// A picture share opens with the picture menu.
		phone.tap("rightBtn");
		phone.tap("t2");
		Activity form = phone.top();
		assertTrue(form instanceof CreateShareAct);
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.li_popup);
		menu.getChildAt(2).performClick(); // 拍照, after 选择本地图片 and a divider
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		// The PNG goes to the path the camera intent names, and RESULT_OK then hands it to the
		// form.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		phone.type("description", "项目组的消息");
		phone.tap("Location");
		// Place 1 is chosen from the list and confirmed with rightBtn; lisi's row later shows its
		// name.
		phone.tapRow("scrollListView", 1);
		phone.tap("rightBtn");
		phone.tap("visibleBtn");
		// The first visibility choice limits the post to a chosen group, as the button text
		// confirms.
		phone.tapRow("visible", 0);
		assertEquals("谁可以看：所选群组", ((TextView) phone.find("visibleBtn")).getText().toString());
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof MainTabAct);
		assertEquals("项目组的消息|年会节目投票|周末团建去爬山，欢迎报名", texts());

		// lisi is in 项目组, zhaoliu is not
		open("lisi");
		// open() launches and logs in anew, so this feed is lisi's view of the same server.
		assertEquals("项目组的消息", feed().getItem(0).getDescription());
		View row = feed().getView(0, null, (ViewGroup) phone.find("refreshListView"));
		assertEquals("张三", text(row, R.id.Name));
		assertTrue(text(row, R.id.Location).startsWith("中关村广场"));
		GridView pics = (GridView) row.findViewById(R.id.gridview1);
		assertEquals(1, pics.getAdapter().getCount());
		assertTrue(((String) pics.getAdapter().getItem(0)).startsWith("http:"));
		assertEquals(View.GONE, row.findViewById(R.id.li).getVisibility());
		open("zhaoliu");
		// zhaoliu's feed lacks the group post and shows only the two seeded ones.
		assertEquals("年会节目投票|周末团建去爬山，欢迎报名", texts());
	}

	@Test
	public void aVoteCountsOncePerUserAndTheFeedStays() throws Exception {
		open("zhangsan");
		View row = feed().getView(0, null, (ViewGroup) phone.find("refreshListView"));
		// The seeded poll is single choice and has one participant before zhangsan votes.
		assertEquals("年会节目投票（单选） 1人参与", text(row, R.id.title));
		ViewGroup options = (ViewGroup) row.findViewById(R.id.voteLst);
		// Single choice: the second tap moves the tick.
		options.getChildAt(1).performClick();
		options.getChildAt(0).performClick();
		// Only the last tapped option, p1-1, is kept.
		assertEquals("p1-1", feed().getItem(0).getPoll().getAllSelOptions());
		vote();
		assertTrue(phone.top() instanceof MainTabAct);

		// Again from the work tab's share screen: still one vote of zhangsan's.
		phone.top().startActivity(new Intent(phone.top(), ShareAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		phone.settle();
		// Voting again from the screen reopened through ShareAct still finds two participants, so
		// zhangsan's repeat vote is not counted.
		vote();
		assertTrue(phone.top() instanceof ShareAct);

		// The server takes one option of a single-choice poll.
		((ShareAct) phone.top()).quickHttpRequest(17, new PollOptionsRun("p1", "p1-1,p1-2"));
		phone.settle();
		// The request sent two options, p1-1 and p1-2, for the single-choice poll p1, and the
		// server answers with this toast.
		assertEquals("单选投票只能选一项", ShadowToast.getTextOfLatestToast());

		// A pull-down (the release's own start of the refresh) keeps its header until the result arrives.
		PullToRefreshListView lv = (PullToRefreshListView) phone.find("refreshListView");
		// startRefresh is private, so it is made accessible and called on the list the way
		// releasing a pull would start it.
		Method release = PullToRefreshBase.class.getDeclaredMethod("startRefresh");
		release.setAccessible(true);
		release.invoke(lv);
		// The list is still refreshing right after the start, and the header goes away only after
		// settle delivers the result.
		assertTrue(lv.isRefreshing());
		phone.settle();
		assertFalse(lv.isRefreshing());
	}

	/** Votes the first post's ticked options; the feed reloads with the counts. */
	private void vote() {
		ViewGroup list = (ViewGroup) phone.find("refreshListView");
		// The row view is built fresh on each read, since the feed reloads after the vote.
		feed().getView(0, null, list).findViewById(R.id.vote_btn).performClick();
		phone.settle();
		View row = feed().getView(0, null, list);
		assertEquals("年会节目投票（单选） 2人参与", text(row, R.id.title));
		// The first option, p1-1, carries the single vote shown.
		assertEquals("1票", text(((ViewGroup) row.findViewById(R.id.voteLst)).getChildAt(0), R.id.count));
	}

	@Test
	public void aNewMultipleChoiceVoteIsPublishedAndEditedByItsAuthor() {
		open("wangwu");
		phone.tap("rightBtn");
		phone.tap("t3");
		assertTrue(phone.top() instanceof CreateVoteAct);
		phone.type("title", "午餐吃什么");
		// check2 makes the poll multiple choice, which shows as poll type 2.
		phone.tap("check2");
		// The option fields are filled by setting text on the voteLst children directly.
		ViewGroup opts = (ViewGroup) phone.find("voteLst");
		((TextView) opts.getChildAt(0)).setText("面条");
		phone.tap("rightBtn");
		// One filled option is refused, because the form needs at least two.
		assertEquals("请至少填写两个选项", ShadowToast.getTextOfLatestToast());
		((TextView) opts.getChildAt(1)).setText("米饭");
		phone.tap("rightBtn");
		assertEquals("午餐吃什么", feed().getItem(0).getDescription());
		assertEquals("2", feed().getItem(0).getPoll().getPollType());

		phone.tapRow("list", 1);
		assertTrue(phone.top() instanceof ShareDetailAct);
		phone.tap("update");
		// vote_btn is tapped on the edit form before the third option field, at index 2, is
		// filled.
		phone.tap("vote_btn");
		((TextView) ((ViewGroup) phone.find("voteLst")).getChildAt(2)).setText("饺子");
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof ShareDetailAct);
		View post = ((ListView) phone.find("scrollListView")).getChildAt(0);
		// Back in the detail, the post view at list child 0 shows all three options.
		assertEquals(3, ((ViewGroup) post.findViewById(R.id.voteLst)).getChildCount());
	}

	@Test
	public void searchFindsAPostWhoseCommentAndLikeShowAndItsAuthorDeletesIt() {
		open("zhangsan");
		publish("新的分享");
		phone.tap("queryBtn");
		assertTrue(phone.top() instanceof SearchChatterAct);
		// The keyword 分享 matches only the new post, not the two seeded ones.
		phone.type("selEdit", "分享");
		phone.tap("queryBtn");
		assertEquals("新的分享", texts());
		// Kept so that the search list's own counts can be checked after the detail changes them.
		ShareMsgListAdapter found = feed();
		phone.tapRow("list", 1);
		assertTrue(phone.top() instanceof ShareDetailAct);

		// A comment and a like show in the detail, its counts and the search list's.
		phone.tap("comment");
		phone.tap("sendBtn");
		// An empty comment is refused with a toast.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		phone.type("txt", "说得好");
		phone.tap("sendBtn");
		phone.tap("like");
		ListView comments = (ListView) phone.find("scrollListView");
		// Position 0 of the detail list is the post itself, and the comment follows at position 1.
		assertEquals("说得好", text(comments.getAdapter().getView(1, null, comments), R.id.comment));
		ListView likes = (ListView) phone.find("userList");
		assertEquals("张三", text(likes.getAdapter().getView(0, null, likes), R.id.Name));
		View post = comments.getChildAt(0);
		assertEquals("评论 1", text(post, R.id.b1_txt));
		assertEquals("赞 1", text(post, R.id.b2_txt));
		// Built with no parent from the adapter kept above, so these counts show that the search
		// list followed the detail's changes.
		View row = found.getView(0, null, null);
		assertEquals("评论 1", text(row, R.id.b1_txt));
		assertEquals("赞 1", text(row, R.id.b2_txt));

		phone.tap("del_btn");
		// Deleting returns to the search screen, whose results are now empty.
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof SearchChatterAct);
		assertEquals("", texts());
		phone.back();
		// Back on the feed, only the seeded posts remain.
		assertEquals("年会节目投票|周末团建去爬山，欢迎报名", texts());
		// Someone else's post has no delete.
		phone.tapRow("list", 2);
		// del_btn is present but GONE on a post by another user.
		assertEquals(View.GONE, phone.top().findViewById(R.id.del_btn).getVisibility());
	}
}
