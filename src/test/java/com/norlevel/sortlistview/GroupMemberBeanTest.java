/*
 * Sorts address items with PinyinComparator and checks the sort letter each item gets. Directories
 * get "*" and sort first. Names starting with a letter or a Chinese character get an uppercase
 * letter, and anything else gets "#" and sorts last.
 */
package com.norlevel.sortlistview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberBeanTest {

	/**
	 * Builds an item; fullName may be null, which the test uses for items that only have a name.
	 */
	private static UnitandaddressItem item(boolean dir, String name, String fullName) {
		UnitandaddressItem it = new UnitandaddressItem();
		it.setDir(dir);
		it.setName(name);
		it.setFullName(fullName);
		return it;
	}

	@Test
	public void lettersFromPinyinAndDirectoriesFirstOthersLast() {
		UnitandaddressItem other = item(false, "123", null);
		UnitandaddressItem zhang = item(false, "zs", "张三");
		UnitandaddressItem dept = item(true, "研发部", "x");
		UnitandaddressItem li = item(false, "li si", null);
		List<UnitandaddressItem> list = new ArrayList<UnitandaddressItem>(Arrays.asList(other, zhang, dept, li));
		// Expected order: the directory first, then "li si" before 张三 because L precedes Z, then
		// the digit name last.
		Collections.sort(list, new PinyinComparator());
		assertEquals(Arrays.asList(dept, li, zhang, other), list);
		assertEquals("*", dept.getSortLetters());
		assertEquals("Z", zhang.getSortLetters());
		assertEquals("#", other.getSortLetters());
		// For the person the first character comes from the full name, for the directory from the
		// name, and with neither set the result falls back to "#".
		assertEquals("张", zhang.GET_FIRST_NAME());
		assertEquals("研", dept.GET_FIRST_NAME());
		assertEquals("#", item(false, null, null).GET_FIRST_NAME());
	}
}
