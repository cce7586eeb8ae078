package com.norlevel.ioscalendar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid in whole weeks (Sunday first). The month shown is the current one
 * (year_c, month_c) moved by jumpYear years and jumpMonth months; days of the neighbour months
 * fill the first and last week.
 */
public class CalendarAdapter extends BaseAdapter {

	/** One cell of the grid. */
	public static class DayNumber {
		private final long time;
		private final int day;
		private final boolean inMonth;
		private boolean sel;

		public DayNumber(long time, int day, boolean inMonth) {
			this.time = time;
			this.day = day;
			this.inMonth = inMonth;
		}

		/** The day's local midnight in millis */
		public long getTime() {
			return time;
		}

		public int getDay() {
			return day;
		}

		public boolean getSel() {
			return sel;
		}

		public void setSel(boolean sel) {
			this.sel = sel;
		}
	}

	private final List<DayNumber> cells = new ArrayList<DayNumber>();
	/** index of the current day (day_c), -1 when it is not in the shown month */
	private int todayPos = -1;

	/**
	 * @param month_c current month, 1-12; day_c current day of month (marked in its month)
	 */
	public CalendarAdapter(int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		Calendar c = Calendar.getInstance();
		// Cleared so the time fields are zero; each cell's time is then local midnight.
		c.clear();
		c.set(year_c + jumpYear, month_c - 1, 1);
		// Adding months rolls the year: month_c 11 with jumpMonth 3 shows February of the next
		// year.
		c.add(Calendar.MONTH, jumpMonth);
		int showYear = c.get(Calendar.YEAR);
		int showMonth = c.get(Calendar.MONTH);
		// 0 for Sunday up to 6 for Saturday; this many cells of the previous month open the grid.
		int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounded up to whole weeks: offset 5 with 31 days gives 42 cells, and offset 0 with 28
		// days gives 28 cells.
		int count = (offset + days + 6) / 7 * 7;
		// Steps back to the Sunday that opens the first week.
		c.add(Calendar.DAY_OF_MONTH, -offset);
		for (int i = 0; i < count; i++) {
			boolean inMonth = c.get(Calendar.MONTH) == showMonth;
			int d = c.get(Calendar.DAY_OF_MONTH);
			cells.add(new DayNumber(c.getTimeInMillis(), d, inMonth));
			// Today is marked only when the shown month is the current one.
			if (inMonth && d == day_c && showYear == year_c && showMonth == month_c - 1) {
				todayPos = i;
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public DayNumber getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item, parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.tv_calendar);
		DayNumber it = getItem(position);
		txt.setText(String.valueOf(it.getDay()));
		// The selection is drawn over the today mark.
		if (it.getSel()) {
			txt.setBackgroundResource(R.drawable.calendar_bg_sel);
			txt.setTextColor(Color.WHITE);
		} else {
			// Resource 0 clears the background of a recycled cell.
			txt.setBackgroundResource(position == todayPos ? R.drawable.calendar_bg_curr : 0);
			txt.setTextColor(it.inMonth ? Color.BLACK : Color.GRAY);
		}
		return convertView;
	}
}
