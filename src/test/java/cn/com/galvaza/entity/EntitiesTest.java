/*
 * Tests DataInstance's selected-contact list and contact copy, and MeetingTime's status and date
 * rules. Items are built by a helper that sets only the two ids. DataInstance is a singleton, so
 * the selection test clears its list first.
 */
package cn.com.galvaza.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	private static UnitandaddressItem item(String systemUserId, String userId) {
		UnitandaddressItem it = new UnitandaddressItem();
		it.setSystemUserId(systemUserId);
		it.setUserId(userId);
		return it;
	}

	@Test
	public void selectionIsUniqueBySystemUserIdAndJoinsIds() {
		DataInstance di = DataInstance.getInstance();
		di.getUnitandaddressItemList().clear();
		// s1 is added twice with different userIds, yet the join is "s1,s2": entries are told
		// apart by systemUserId alone.
		di.addUnitandaddressItem(Arrays.asList(item("s1", "u1"), item("s2", "u2"), item("s1", "u9")));
		assertEquals("s1,s2", di.toUnitandaddressItemMenberList());
		// A probe with a null userId still matches, since only systemUserId takes part in the
		// lookup.
		assertTrue(di.isContains(item("s2", null)));
		di.removeUnitandaddressItem(item("s1", null));
		assertFalse(di.isContains(item("s1", null)));
		assertEquals("s2", di.toUnitandaddressItemMenberList());
	}

	@Test
	public void contactsAreCopiedAndFoundByUserId() {
		DataInstance di = DataInstance.getInstance();
		List<UnitandaddressItem> src = new ArrayList<UnitandaddressItem>(Arrays.asList(item("s1", "u1"), item("s2", "u2")));
		di.replaceContacts(src);
		// Clearing the source after the call still leaves two contacts, so replaceContacts keeps a
		// list of its own.
		src.clear();
		assertEquals(2, di.getContainsUser().size());
		assertEquals("s2", di.isContainsUser("u2").getSystemUserId());
		// isContainsUser matches on userId; "s1" is only a systemUserId, so nothing is found and
		// null comes back.
		assertNull(di.isContainsUser("s1"));
	}

	@Test
	public void meetingSlotIsNormalFor1Or4AndCheckableUnlessPast() {
		MeetingTime t = new MeetingTime();
		t.setStatus(1);
		assertTrue(t.isNormal());
		t.setStatus(4);
		assertTrue(t.isNormal());
		t.setStatus(2);
		assertFalse(t.isNormal());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// One day in milliseconds: 24 × 3600 × 1000 = 86 400 000.
		long day = 24L * 3600 * 1000;
		t.setId("0");
		// Tomorrow's date with id "0" is checkable, while yesterday's date with id "47" is not.
		assertTrue(t.isCanCheck(f.format(new Date(System.currentTimeMillis() + day))));
		t.setId("47");
		assertFalse(t.isCanCheck(f.format(new Date(System.currentTimeMillis() - day))));
	}
}
