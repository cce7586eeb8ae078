/*
 * Extends the calendar grid adapter so it can mark days that fall inside any meeting record's time
 * range. Each day cell's selection flag is set from the record list, and then the grid is
 * refreshed.
 */
package cn.com.galvaza.adapter;

import cn.com.galvaza.protocol.MeetingRecListRun;

import com.norlevel.ioscalendar.CalendarAdapter;

import java.util.List;

public class MeetingRecAdapter extends CalendarAdapter {
    public MeetingRecAdapter(int jumpMonth, int jumpYear, int year_c,
                             int month_c, int day_c) {
        super(jumpMonth, jumpYear, year_c, month_c, day_c);
    }

    /**
     * Each day cell is checked against every record, which costs days times records, and its sel
     * flag is overwritten either way; the grid is refreshed once at the end.
     */
    public void setRoomStatus(List<MeetingRecListRun.MeetingRecListItem> lst) {
        for (int i = 0; i < getCount(); i++) {
            DayNumber it = getItem(i);
            it.setSel(isFoundRoom(lst, it.getTime()));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true at the first record whose isBetween accepts the day's time. An empty list gives
     * false.
     */
    public boolean isFoundRoom(List<MeetingRecListRun.MeetingRecListItem> lst, long time) {
        for (int i = 0; i < lst.size(); i++) {
            MeetingRecListRun.MeetingRecListItem it = lst.get(i);
            if (it.isBetween(time)) {
                return true;
            }
        }
        return false;
    }
}
