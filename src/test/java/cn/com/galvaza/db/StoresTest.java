/*
 * Checks the local stores through their getInstance singletons, so state can carry over between
 * tests in one JVM. The IM token, news channel and version stores give an empty or zero value when
 * unset and return what was saved. AppAwaysMgrDB2 counts clicks per item id.
 */
package cn.com.galvaza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.NewsChannelRun.HSelectItem;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@Test
	public void storesGiveDefaultsWhenUnsetThenReadBackWhatWasSaved() {
		IMTokenDB im = IMTokenDB.getInstance();
		// A login in an earlier test of this JVM connected the IM and kept its token: clear it.
		im.saveToDB("");
		assertEquals("", im.getFromDB());
		im.saveToDB("im-tok");
		assertEquals("im-tok", im.getFromDB());

		NewsChanelAddressDB news = NewsChanelAddressDB.getInstance();
		// Expects nothing to have been saved to the channel store earlier in this run.
		assertTrue(news.getFromDB().isEmpty());
		news.saveToDB(Arrays.asList(HSelectItem.initDefault(), HSelectItem.initHot()));
		List<HSelectItem> back = news.getFromDB();
		assertEquals(2, back.size());
		// Order is kept: the second saved item is the hot channel, named 热点 with id "-2".
		assertEquals("热点", back.get(1).getName());
		assertEquals("-2", back.get(1).getItemid());

		// A new DBVerXml is made for each call, so the 3 must be read back by an object other than
		// the one that saved it.
		assertEquals(0, new DBVerXml().getVer());
		new DBVerXml().saveVer(3);
		assertEquals(3, new DBVerXml().getVer());
	}

	@Test
	public void appClicksAreCountedPerItem() {
		HomeItem mail = new HomeItem(), news = new HomeItem();
		mail.setId(1);
		news.setId(104);
		AppAwaysMgrDB2 db = AppAwaysMgrDB2.getInstance();
		db.add2DB(mail);
		db.add2DB(news);
		// mail is added twice and news once, so two entries come back: id 1 with count 2 and id
		// 104 with count 1.
		db.add2DB(mail);
		List<HomeItem> back = db.getFromDB();
		assertEquals(2, back.size());
		for (HomeItem it : back) {
			assertEquals(it.getId() == 1 ? 2 : 1, it.getClickCount());
		}
		// The caller's object still reads 0, so the store counts on its own records and leaves the
		// argument unchanged.
		assertEquals(0, mail.getClickCount());
		assertTrue(AppMgrNeedShowDB.getInstance().getFromDB().isEmpty());
		assertTrue(OfftenAddressDB.getInstance().getData().isEmpty());
	}
}
