/*
 * Builds DateScrollerData entries for a date scroller. addDate moves the passed Calendar by a day
 * offset, then copies its time, weekday label, day of month, month and year into a new entry,
 * using formateDay to turn the Calendar weekday into a string resource. Because the Calendar
 * itself is changed, repeated calls on one instance add up their offsets.
 */
package com.draranex;

import android.content.Context;

import cn.com.galvaza.oaact.R;

import java.util.Calendar;

public final class DateScrollerUitls {
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest, e.g. 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static DateScrollerData addDate(Context context, Calendar calendar,
			int days) {
		DateScrollerData data = new DateScrollerData();
		calendar.add(Calendar.DATE, days);
		data.setTime(calendar.getTimeInMillis());
		data.setDay(formateDay(context, calendar.get(Calendar.DAY_OF_WEEK)));
		data.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, so January (0) is stored as 1.
		data.setMonth(calendar.get(Calendar.MONTH) + 1);
		data.setYear(calendar.get(Calendar.YEAR));
		return data;
	}

	public static String formateDay(Context context, int day) {
		String result = null;
		switch (day) {
		// Sunday and any value outside the Calendar weekday constants both get the Sunday label.
		default:
			result = context.getString(R.string.datescroller_sunday);
			break;
		case Calendar.MONDAY:
			result = context.getString(R.string.datescroller_monday);
			break;

		case Calendar.TUESDAY:
			result = context.getString(R.string.datescroller_tuseday);

			break;

		case Calendar.WEDNESDAY:
			result = context.getString(R.string.datescroller_wednesday);

			break;

		case Calendar.THURSDAY:
			result = context.getString(R.string.datescroller_thursday);

			break;

		case Calendar.FRIDAY:
			result = context.getString(R.string.datescroller_friday);

			break;

		case Calendar.SATURDAY:
			result = context.getString(R.string.datescroller_saturday);

			break;

		}
		return result;
	}
}
