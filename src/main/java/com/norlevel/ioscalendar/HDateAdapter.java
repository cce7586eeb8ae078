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
 * One week (Sunday to Saturday) for a 7-column grid; starts on the current week with today
 * selected. Moving the week keeps the selected weekday.
 */
public class HDateAdapter extends BaseAdapter {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final List<HDataItem> days = new ArrayList<HDataItem>(7);
	/** Sunday of the shown week at 00:00 */
	private final Calendar first;
	private int selPos;

	public HDateAdapter() {
		first = Calendar.getInstance();
		// Time zeroed, so first sits at midnight and steps by whole days.
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 0);
		first.set(Calendar.SECOND, 0);
		first.set(Calendar.MILLISECOND, 0);
		// 0 for Sunday up to 6 for Saturday; on a Wednesday this is 3, which selects that day and
		// steps first back 3 days.
		selPos = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		first.add(Calendar.DAY_OF_MONTH, -selPos);
		fillWeek();
	}

	private void fillWeek() {
		days.clear();
		// Works on a clone, so first stays on the week's Sunday.
		Calendar c = (Calendar) first.clone();
		for (int i = 0; i < 7; i++) {
			days.add(new HDataItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public HDataItem getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The selected day, or null when none is selected. */
	public HDataItem getPosItem() {
		if (selPos >= 0 && selPos < days.size()) {
			return days.get(selPos);
		}
		return null;
	}

	/** Selects the cell at position; an index outside the week clears the selection. */
	public void setSeclection(int position) {
		selPos = position;
	}

	public void addWeek() {
		// selPos is kept, so the same weekday stays selected in the new week.
		first.add(Calendar.DAY_OF_MONTH, 7);
		fillWeek();
		notifyDataSetChanged();
	}

	public void decWeek() {
		first.add(Calendar.DAY_OF_MONTH, -7);
		fillWeek();
		notifyDataSetChanged();
	}

	/**
	 * Marks the days that have events: those whose "yyyy-MM-dd" is in the list.
	 */
	public void setStatus(List<String> dates) {
		for (HDataItem it : days) {
			// Every mark is reset; a day is marked only when its exact "yyyy-MM-dd" is in the
			// list, and a null list clears all marks.
			it.setSel(dates != null && dates.contains(it.getYMD()));
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
		}
		TextView week = (TextView) convertView.findViewById(R.id.tvWeek);
		TextView date = (TextView) convertView.findViewById(R.id.tv_date);
		View point = convertView.findViewById(R.id.point);
		HDataItem it = getItem(position);
		// Read for each view, so the today mark stays right after midnight.
		Calendar today = Calendar.getInstance();
		boolean isToday = it.getYear() == today.get(Calendar.YEAR) && it.getMonth() == today.get(Calendar.MONTH)
				&& it.getDay() == today.get(Calendar.DAY_OF_MONTH);
		// Position 0 is Sunday.
		week.setText(WEEK[position % 7]);
		date.setText(String.valueOf(it.getDay()));
		// The selection is drawn over the today mark.
		if (position == selPos) {
			date.setBackgroundResource(R.drawable.calendar_bg_sel);
			date.setTextColor(Color.WHITE);
		} else if (isToday) {
			date.setBackgroundResource(R.drawable.calendar_bg_curr);
			date.setTextColor(Color.BLACK);
		} else {
			date.setBackgroundResource(0);
			date.setTextColor(Color.BLACK);
		}
		// INVISIBLE keeps the point's space, so the cell height does not change.
		point.setVisibility(it.getSel() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
