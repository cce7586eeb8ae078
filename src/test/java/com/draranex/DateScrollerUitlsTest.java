/*
 * Checks DateScrollerUitls on the Robolectric application context: addDate moves the given
 * Calendar by days and returns the new date with its weekday label, and formateDay maps Calendar
 * weekday numbers to 周 labels.
 */
package com.draranex;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class DateScrollerUitlsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void addDateMovesTheCalendarAndLabelsTheWeekday() {
		Calendar cal = Calendar.getInstance();
		// 31 December 2026 plus one day is 1 January 2027; month 1 shows getMonth counts from 1,
		// and the last check shows the passed Calendar itself was moved.
		cal.set(2026, Calendar.DECEMBER, 31);
		DateScrollerData data = DateScrollerUitls.addDate(ctx, cal, 1);
		assertEquals(2027, data.getYear());
		assertEquals(1, data.getMonth());
		assertEquals(1, data.getDayOfMonth());
		assertEquals("周五", data.getDay());
		assertEquals(2027, cal.get(Calendar.YEAR));
	}

	@Test
	public void formateDayGivesEachLabelAndSundayForAnythingElse() {
		String[] labels = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			assertEquals(labels[day - 1], DateScrollerUitls.formateDay(ctx, day));
		}
		// Day 0 is outside SUNDAY to SATURDAY and still gets 周日.
		assertEquals("周日", DateScrollerUitls.formateDay(ctx, 0));
	}
}
