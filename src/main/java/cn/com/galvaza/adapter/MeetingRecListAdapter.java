/*
 * Shows meeting records, one row each with the start and end times in hour-minute form, the name,
 * the meeting content and the creator's avatar. The avatar is loaded asynchronously by the image
 * base adapter from a URL built from the creator id.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.MeetingRecListRun;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.CircleImageView;

public class MeetingRecListAdapter extends MyImgAdapterBaseAbs<MeetingRecListRun.MeetingRecListItem> {

    class Holder {
        public TextView title;
        public TextView name;
        public TextView begin;
        public TextView end;
        public CircleImageView icon_avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // All five views are looked up once at inflation and cached in the Holder on the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_reclist_item, null);
            holder.begin = (TextView) convertView.findViewById(R.id.begin);
            holder.end = (TextView) convertView.findViewById(R.id.end);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon_avatar = (CircleImageView) convertView.findViewById(R.id.icon_avatar);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MeetingRecListRun.MeetingRecListItem it = getItem(position);
        // Start and end come from the item's hour-minute formatters rather than from the raw
        // scheduled values.
        holder.begin.setText(it.getScheduledStart2HM());
        holder.end.setText(it.getScheduledEnd2HM());
        // The title view gets the item's name and the name view gets the meeting content, so the
        // field names and the shown data differ.
        holder.title.setText(it.getName());
        holder.name.setText(it.getMeetingContent());
        // The avatar URL comes from the creator id, and the item's name is passed to the loader
        // with the target view.
        getAsyncAvatar(holder.icon_avatar, LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getName());
        return convertView;
    }
}
