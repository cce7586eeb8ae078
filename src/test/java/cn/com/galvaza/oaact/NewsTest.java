/*
 * Opens the news screen the way the work tab does, with a stack of two items for news and notices,
 * and checks the channel strip, filtered and searched lists, cover layouts, the detail page with
 * attachments and likes, and the channel editor. The channel store survives between tests, so
 * setUp and tearDown both empty it. List contents are compared as space-joined ids, and channels
 * as names with * marking the selected one.
 */
package cn.com.galvaza.oaact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.com.galvaza.adapter.HorizontalAdapter;
import cn.com.galvaza.adapter.NewsAdapter;
import cn.com.galvaza.db.NewsChanelAddressDB;
import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.NewsChannelRun.HSelectItem;

import com.norlevel.pulltorefresh.PullToRefreshListView;

import java.util.Stack;

import oaserver.OAServer;
import phone.PhoneDriver;

/**
 * News and notices as the work tab opens them: channel strip, lists, detail, like, channel editor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private OAServer server;
	private PhoneDriver phone;

	@Before
	public void setUp() {
		server = OAServer.start(0);
		// The store keeps the first test's application for the whole run: start and leave it empty.
		NewsChanelAddressDB.getInstance().saveToDB(new Stack<HSelectItem>());
		phone = PhoneDriver.launch(server.getBaseUrl());
		phone.type("usr_name_edit", "zhangsan");
		phone.type("usr_pwd_edit", "123456");
		phone.tap("login_btn");
	}

	@After
	public void tearDown() {
		// Empties the store again so a channel choice saved by this test does not reach the next
		// one.
		NewsChanelAddressDB.getInstance().saveToDB(new Stack<HSelectItem>());
		server.stop();
	}

	/** Opens the item as Tab2HomeAct does: NEWSLIST, HomeItem and contentTypeCode. */
	private void open(int contentTypeCode) {
		// Both items carry id 104; contentTypeCode is 1-based, so 1 picks news and 2 picks
		// notices.
		Stack<HomeItem> ls = new Stack<HomeItem>();
		for (String[] n : new String[][] { { "news", "新闻" }, { "notice", "公告" } }) {
			HomeItem it = new HomeItem();
			it.setId(104);
			it.setName(n[0]);
			it.setLabel(n[1]);
			ls.add(it);
		}
		Intent intent = new Intent(phone.top(), NewsAct.class);
		intent.putExtra("NEWSLIST", ls);
		intent.putExtra("HomeItem", ls.get(contentTypeCode - 1));
		intent.putExtra("contentTypeCode", contentTypeCode);
		// CLEAR_TOP lets a test call open again and replace the current news screen instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		phone.top().startActivity(intent);
		phone.settle();
		assertTrue(phone.top() instanceof NewsAct);
	}

	private NewsAdapter rows() {
		PullToRefreshListView lv = (PullToRefreshListView) phone.find("refreshListView");
		// The list has a header, so its adapter is a HeaderViewListAdapter and the news adapter
		// has to be unwrapped.
		return (NewsAdapter) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/**
	 * Gives an empty string for an empty adapter.
	 */
	private String titles(NewsAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(a.getItem(i).getId()).append(' ');
		}
		return sb.toString().trim();
	}

	private String channels() {
		HorizontalAdapter a = (HorizontalAdapter) ((GridView) phone.find("gridview1")).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(a.getItem(i).getName()).append(a.getItem(i).getbSel() ? "*" : "").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void theNewsItemListsTheRecommendedNewsWithEachCoverLayout() {
		open(1);
		// The first channel is selected by default.
		assertEquals("推荐* 热点 公司新闻 行业动态 技术分享", channels());
		NewsAdapter a = rows();
		assertEquals("n1 n2 n3 n4 n5", titles(a));
		// LeftTitle, RightTitle, BelowTitleBigImg, BelowGrid, none
		int[] types = { 0, 1, 2, 3, -1 };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], a.getItemViewType(i));
		}
		ViewGroup parent = (ViewGroup) phone.find("refreshListView");
		// Builds each view with no convertView, so what it shows comes only from that item.
		View grid = a.getView(3, null, parent);
		assertEquals(View.VISIBLE, grid.findViewById(R.id.img4).getVisibility());
		assertEquals("1评论", ((TextView) grid.findViewById(R.id.commentCount)).getText().toString());
		assertEquals(View.GONE, a.getView(4, null, parent).findViewById(R.id.imgleft).getVisibility());
		assertEquals(View.VISIBLE, a.getView(1, null, parent).findViewById(R.id.imgright).getVisibility());
	}

	@Test
	public void aChannelShowsOnlyItsNewsAndTheNoticeItemOnlyNotices() {
		open(1);
		// Row 2 is 公司新闻; its list keeps only that channel's news.
		phone.tapRow("gridview1", 2);
		assertEquals("推荐 热点 公司新闻* 行业动态 技术分享", channels());
		assertEquals("n1 n4 n5", titles(rows()));
		phone.type("selEdit", "员工");
		phone.tap("queryBtn");
		// The search runs inside the chosen channel, not across all news.
		assertEquals("n4", titles(rows()));

		open(2);
		// The notice item lists notices only, with no news mixed in.
		assertEquals("t1 t2", titles(rows()));
		phone.type("selEdit", "升级");
		phone.tap("queryBtn");
		assertEquals("t2", titles(rows()));
	}

	@Test
	public void theDetailShowsBodyAndAttachmentsAndALikeChangesTheHotRanking() {
		open(1);
		// Row 1 is 热点, which orders news by heat.
		phone.tapRow("gridview1", 1);
		assertEquals("n3 n2 n1 n4 n5", titles(rows()));
		// With the header at position 0, row 3 is n1, the third item in the hot order.
		phone.tapRow("list", 3);
		assertTrue(phone.top() instanceof NewsDetailAct);
		assertTrue(((TextView) phone.find("description")).getText().toString().startsWith("年会定于本月28日"));
		ViewGroup files = (ViewGroup) phone.find("li");
		assertEquals(2, files.getChildCount());
		assertEquals("年会议程.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("(20.00kb)", ((TextView) files.getChildAt(0).findViewById(R.id.kbSize)).getText().toString());
		// Related: the other news of the same channel
		assertEquals(2, ((ViewGroup) phone.find("group")).getChildCount());

		files.getChildAt(0).performClick();
		phone.settle();
		// Tapping an attachment downloads it, and its row then shows 100%.
		assertEquals("100%", ((TextView) ((ViewGroup) phone.find("li")).getChildAt(0).findViewById(R.id.state)).getText().toString());

		phone.tap("b1");
		assertEquals("已赞", ((TextView) phone.find("b1")).getText().toString());
		phone.back();
		// After the like, n1 passes n2 in the hot order.
		assertEquals("n3 n1 n2 n4 n5", titles(rows()));
	}

	@Test
	public void theChannelChoiceOutlivesARestart() {
		open(1);
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof AddNewsAct);
		// 行业动态 off
		phone.tapRow("gridview1", 1);
		phone.tap("rightBtn");
		assertTrue(phone.top() instanceof NewsAct);
		assertEquals("推荐* 热点 公司新闻 技术分享", channels());

		// A new launch rebuilds the app, so the channels shown next can only come from the saved
		// store.
		phone = PhoneDriver.launch(server.getBaseUrl());
		open(1);
		assertEquals("推荐* 热点 公司新闻 技术分享", channels());
	}
}
