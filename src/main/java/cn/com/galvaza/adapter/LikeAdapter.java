/*
 * Lists who liked an entry. Each row shows the liker's name, the creation time text as given, and
 * an avatar loaded by user id.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.LikeListRun.LikeItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class LikeAdapter extends MyImgAdapterBaseAbs<LikeItem> {

	class Holder{
		public  ImageView photo;
		public  TextView Name;
		public  TextView date;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The three views are inflated and looked up once per new row; recycled rows take their
		// Holder from the tag.
		Holder holder;
        if (convertView == null) {
            holder = new Holder();
             convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.adapter_like_item, null);
             holder.photo = (ImageView) convertView.findViewById( R.id.photo );
             holder.Name = (TextView) convertView.findViewById( R.id.Name);
             holder.date = (TextView) convertView.findViewById( R.id.date);
             convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        LikeItem it = getItem( position );
        holder.Name.setText(it.getCreatedByName());
        holder.date.setText(it.getCreatedOn());
        // The avatar URL is built from the liker's id, and the name is also passed to the loader.
        getAsyncAvatar(holder.photo, LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getCreatedByName());
		return convertView;
	}
	

}
