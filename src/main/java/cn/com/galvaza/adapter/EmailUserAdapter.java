/*
 * Binds each recipient item to a list row that shows only its name, and reuses recycled rows
 * through a view holder kept in the row's tag.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.EmailInfoRun.ToUsersItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class EmailUserAdapter extends MyAdapterBaseAbs<ToUsersItem> {

	class Holder {
        public TextView title;
    }

	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A new row is inflated and its title view looked up once. A recycled convertView
	        // already carries its Holder in its tag, so findViewById is skipped for it.
	        Holder holder;
	        if (convertView == null) {
	            holder = new Holder();
	            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_email_top_user_item, null);
	            holder.title = (TextView) convertView.findViewById(R.id.title);
	            convertView.setTag(holder);
	        } else {
	            holder = (Holder) convertView.getTag();
	        }
	        ToUsersItem it = getItem(position);
	        holder.title.setText(it.getName());
	        return convertView;
	    }

}
