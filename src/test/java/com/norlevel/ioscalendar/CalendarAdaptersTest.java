/*
 * Checks the two calendar adapters. The first is a seven-day strip that starts on the current
 * week's Sunday, marks today, moves a week at a time and flags days from a status list. The second
 * is a month grid padded out to whole weeks. Day arithmetic goes through the millis helpers, which
 * turn a year, month and day into local midnight so that two items can be compared in days.
 */
package com.norlevel.ioscalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdaptersTest {

	/**
	 * Gives local midnight for an item; clear() drops the time of day and the milliseconds, so
	 * only the date counts. The item's month goes straight into Calendar.set, so it is read as
	 * zero-based.
	 */
	private static long millis(HDataItem it) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(it.getYear(), it.getMonth(), it.getDay());
		return c.getTimeInMillis();
	}

	/**
	 * Works the same way for explicit values; m0 is zero-based, so millis(2024, 1, 1) is 1
	 * February 2024.
	 */
	private static long millis(int y, int m0, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m0, d);
		return c.getTimeInMillis();
	}

	@Test
	public void weekStartsTodayAndMoves() {
		HDateAdapter a = new HDateAdapter();
		assertEquals(7, a.getCount());
		Calendar now = Calendar.getInstance();
		// Offset of today from Sunday: Calendar numbers Sunday 1 to Saturday 7, so a Thursday
		// gives 5 - 1 = 4, the index today must hold in a Sunday-first week.
		int wd = now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		String today = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH));
		assertSame(a.getItem(wd), a.getPosItem());
		assertEquals(today, a.getPosItem().getYMD());
		assertTrue(a.getPosItem().getYMD().matches("\\d{4}-\\d{2}-\\d{2}"));
		// consecutive days, Sunday first
		for (int i = 1; i < 7; i++) {
			// The difference is divided by a day's milliseconds and rounded because a day across a
			// daylight-saving change lasts 23 or 25 hours; 82800000 / 86400000 still rounds to 1.
			assertEquals(1, Math.round((millis(a.getItem(i)) - millis(a.getItem(i - 1))) / 86400000.0));
		}
		long first = millis(a.getItem(0));
		// Moving a week shifts every slot by seven days, and the selection stays on the same
		// weekday slot.
		a.addWeek();
		assertEquals(7, Math.round((millis(a.getItem(0)) - first) / 86400000.0));
		assertSame(a.getItem(wd), a.getPosItem());
		// Two steps back from the moved week land one week before the start: +7 - 14 = -7 days.
		a.decWeek();
		a.decWeek();
		assertEquals(-7, Math.round((millis(a.getItem(0)) - first) / 86400000.0));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis(a.getItem(3)));
		// Index 3 in a Sunday-first week is Wednesday, whatever week is shown.
		assertEquals(Calendar.WEDNESDAY, c.get(Calendar.DAY_OF_WEEK));

		// setSeclection picks a slot directly; -1 clears it, after which getPosItem returns null.
		a.setSeclection(3);
		assertSame(a.getItem(3), a.getPosItem());
		a.setSeclection(-1);
		assertNull(a.getPosItem());
	}

	@Test
	public void statusMarksDaysAndCellsShow() {
		HDateAdapter a = new HDateAdapter();
		// Only dates inside the shown week get flagged: the second entry lies outside it, so
		// exactly index 2 becomes selected.
		a.setStatus(Arrays.asList(a.getItem(2).getYMD(), "2000-01-01"));
		for (int i = 0; i < 7; i++) {
			assertEquals(i == 2, a.getItem(i).getSel());
		}
		// getView needs a parent to inflate into; a bare GridView on the test application serves.
		GridView parent = new GridView(RuntimeEnvironment.getApplication());
		View v = a.getView(2, null, parent);
		// Index 2 is Tuesday, shown as its Chinese weekday character. The point view is VISIBLE
		// only for a flagged day and INVISIBLE, still taking space, otherwise.
		assertEquals("二", ((TextView) v.findViewById(R.id.tvWeek)).getText().toString());
		assertEquals(String.valueOf(a.getItem(2).getDay()), ((TextView) v.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(View.VISIBLE, v.findViewById(R.id.point).getVisibility());
		assertEquals(View.INVISIBLE, a.getView(3, null, parent).findViewById(R.id.point).getVisibility());
		// A null status list clears every flag rather than failing.
		a.setStatus(null);
		assertFalse(a.getItem(2).getSel());
	}

	@Test
	public void monthGridCoversMonth() {
		// month_c is 1-based: February 2024 starts on a Thursday and has 29 days
		CalendarAdapter a = new CalendarAdapter(0, 0, 2024, 2, 15);
		// February 2024 begins on Thursday at index 4 and ends on the 29th at index 4 + 28 = 32,
		// so 33 cells rounded up to whole weeks make 35.
		assertEquals(35, a.getCount());
		assertTrue(a.getItem(0).getTime() <= millis(2024, 1, 1));
		assertEquals(1, a.getItem(4).getDay());
		assertEquals(millis(2024, 1, 1), a.getItem(4).getTime());
		assertEquals(29, a.getItem(32).getDay());
		// Leading cells come from the previous month, index 0 being 28 January, four days before 1
		// February; trailing cells run into March, index 34 being 2 March.
		assertEquals(millis(2024, 0, 28), a.getItem(0).getTime());
		assertEquals(millis(2024, 2, 2), a.getItem(34).getTime());

		// jumping one month from December 2024 shows January 2025 (starts Wednesday)
		CalendarAdapter b = new CalendarAdapter(1, 0, 2024, 12, 1);
		// The first argument moves the shown month: 1 from December 2024 wraps to January 2025,
		// whose first day falls on Wednesday, index 3.
		assertEquals(millis(2025, 0, 1), b.getItem(3).getTime());
		assertEquals(0, b.getCount() % 7);
		// At least 3 leading cells plus 31 days, filled out to a multiple of seven.
		assertTrue(b.getCount() >= 3 + 31);

		// Selection state lives on the item itself; index 10 is 7 February (10 - 4 + 1), which the
		// cell's text must show.
		a.getItem(10).setSel(true);
		assertTrue(a.getItem(10).getSel());
		View v = a.getView(10, null, new GridView(RuntimeEnvironment.getApplication()));
		assertEquals("7", ((TextView) v.findViewById(R.id.tv_calendar)).getText().toString());
	}
}
