/*
 * Shows people linked to a meeting, one row each with the modified-on time, the owning user's name
 * and an avatar. The avatar is loaded asynchronously by the image base adapter from a URL built
 * from the owning user id.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.PeoplesListRun;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.CircleImageView;

public class MeetingPeoplesAdapter extends MyImgAdapterBaseAbs<PeoplesListRun.PeopLesItem> {

    class Holder {
        public TextView date;
        public TextView title;
        public CircleImageView icon_avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The row is inflated once and its Holder cached on the tag for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meetingpeoples_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon_avatar = (CircleImageView) convertView.findViewById(R.id.icon_avatar);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PeoplesListRun.PeopLesItem it = getItem(position);
        holder.date.setText(it.getModifiedOn());
        holder.title.setText(it.getOwningUserName());
        // GET_AVATAR turns the owning user id into the avatar URL; the user's name is also handed
        // to the loader with the target view.
        getAsyncAvatar(holder.icon_avatar, LURLInterface.GET_AVATAR(it.getOwningUser()), it.getOwningUserName());
        return convertView;
    }
}
