/*
 * Fills a selection list with one text row per meeting room, showing the room's name.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.RoomListRun;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class MeetingRoomAdapter extends MyAdapterBaseAbs<RoomListRun.RoomListItem> {

	class Holder {
		public TextView text;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// A plain select-row layout is inflated once and its text view cached in the Holder.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RoomListRun.RoomListItem it = getItem(position);
		holder.text.setText(it.getName());
		return convertView;
	}
}
