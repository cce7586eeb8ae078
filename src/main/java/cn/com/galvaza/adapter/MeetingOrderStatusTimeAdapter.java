/*
 * Lists time slots coloured by state: green for a normal slot that isCanCheck accepts for the
 * stored date, grey for a normal slot that it rejects, and red for a slot that is not normal. The
 * date reaches getView only through this class's replaceListRef, which stores it and then passes
 * the list to the base class.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.entity.MeetingTime;
import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

import java.util.List;

public class MeetingOrderStatusTimeAdapter extends MyAdapterBaseAbs<MeetingTime> {
    class ViewHolder {
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_status_calendar_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MeetingTime it = getItem(position);
        viewHolder.title.setText(it.getTime());
        if (it.isNormal()) {
            // yyyymmdd stays null until replaceListRef(list, date) has run, and it is passed as-is
            // to the slot's check.
            if(it.isCanCheck(yyyymmdd)){
                viewHolder.title.setBackgroundColor(0xff449d44);
            }else{
                viewHolder.title.setBackgroundColor(0xffcccccc);
            }

        } else {
            viewHolder.title.setBackgroundColor(0xffc9302c);
        }
        // The text is white for all three background colours.
        viewHolder.title.setTextColor(0xffffffff);
        return convertView;
    }
    private String yyyymmdd;
    public void replaceListRef(List<MeetingTime> list, String yyyymmdd) {
        // The date is stored before the base class takes the list; getView reads the date on every
        // bind.
        this.yyyymmdd = yyyymmdd;
        super.replaceListRef(list);
    }
}
