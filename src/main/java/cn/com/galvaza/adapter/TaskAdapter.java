/*
 * Shows each task's subject, creator name, scheduled end and creator avatar, using a view holder
 * so that a recycled row skips the view lookups.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.TastListRun.TaskItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

/**
 * Task rows of the schedule tab's task page: subject, creator, end time and the creator's avatar.
 */
public class TaskAdapter extends MyImgAdapterBaseAbs<TaskItem> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its four views are looked up once. The holder kept in the tag
		// serves every later reuse of that row.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_todos_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.iconAvatar = (ImageView) convertView.findViewById(R.id.iconAvatar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TaskItem it = getItem(position);
		holder.title.setText(it.getSubject());
		holder.name.setText(it.getCreatedByName());
		holder.date.setText(it.getScheduledEnd());
		// The avatar URL is built from the creator's id, and the creator's name is passed along
		// with it.
		getAsyncAvatar(holder.iconAvatar, LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getCreatedByName());
		return convertView;
	}

	/**
	 * The views of one row, filled again on every bind.
	 */
	class Holder {
		public TextView title;
		public TextView name;
		public TextView date;
		public ImageView iconAvatar;
	}
}
