package com.norlevel.sortlistview;

import java.util.Comparator;

/**
 * Orders GroupMemberBean items by sort letter: "*" (directories) first, "#" last, then A-Z.
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		// Both items must be GroupMemberBean, or the cast throws ClassCastException.
		String s1 = ((GroupMemberBean) o1).getSortLetters();
		String s2 = ((GroupMemberBean) o2).getSortLetters();
		int r1 = rank(s1);
		int r2 = rank(s2);
		if (r1 != r2) {
			// Ranks are only 0 to 2, so the subtraction cannot overflow.
			return r1 - r2;
		}
		// Items inside "*" or "#" compare equal, so a stable sort keeps their input order.
		return r1 == 1 ? s1.compareTo(s2) : 0;
	}

	/** 0 for "*", 2 for "#" (or none), 1 for letters. */
	private static int rank(String s) {
		if ("*".equals(s)) {
			return 0;
		}
		if (s == null || "#".equals(s)) {
			return 2;
		}
		return 1;
	}
}
