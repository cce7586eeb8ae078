/*
 * Binds each meeting item to a comment-style row: the item's modified-on time goes into the date
 * field and its description into the name field. Items come from the generic base adapter through
 * getItem.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.MeetingItemRun;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.CircleImageView;

public class MeetingItemAdapter extends MyImgAdapterBaseAbs<MeetingItemRun.MeetingItem> {

	class Holder {
		public TextView date;
		public TextView name;
		public CircleImageView icon_avatar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The row is inflated once; its Holder is kept on the tag so that recycled rows skip the
		// view lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_comment_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon_avatar = (CircleImageView) convertView.findViewById(R.id.icon_avatar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MeetingItemRun.MeetingItem it = getItem(position);
		holder.date.setText(it.getModifiedOn());
		holder.name.setText(it.getDescription());
		return convertView;
	}
}
