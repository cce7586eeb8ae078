package com.norlevel.ioscalendar;

/**
 * One day of the week strip; sel marks a day that has events.
 */
public class HDataItem {
	private int year;
	/** 0-based, as in java.util.Calendar */
	private int month;
	private int day;
	private boolean sel;

	public HDataItem(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/** "yyyy-MM-dd" */
	public String getYMD() {
		// The month is 0-based, so month 0 and day 5 end in "-01-05"; the year is padded to four
		// digits.
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}

	public boolean getSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}
}
