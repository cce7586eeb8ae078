/*
 * Renders default comment rows for meeting details, reusing the same comment item layout, but
 * takes the comment count from the item's row number and the like count from the item. Avatars
 * load asynchronously from a URL built from the creator id, with the creator name passed
 * alongside.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.MeetingDetailCommentsRun.DefaultCommentItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.CircleImageView;

public class DefCommentAdapter   extends MyImgAdapterBaseAbs<DefaultCommentItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			// The layout is shared with the plain comment rows, so both adapters depend on the
			// same view ids.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_item,null);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.count = (TextView) convertView.findViewById(R.id.count);
			hoder.comment = (TextView) convertView.findViewById(R.id.comment);
			hoder.like = (TextView) convertView.findViewById(R.id.like);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.icon_avatar = (CircleImageView)convertView.findViewById(R.id.icon_avatar);
			
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		DefaultCommentItem it = getItem(position);
		hoder.date.setText(it.getCreatedon());
		// The row number is put before the comment-count suffix, so 5 is shown as 5 followed by
		// the comment label.
		hoder.count.setText(it.getRownumber()+"条评论");
		hoder.comment.setText(it.getComment());
		hoder.like.setText(it.getLikeqty());
		hoder.name.setText(it.getCreatedbyname());
		// The avatar is requested on every bind, so recycled rows ask for the current creator's
		// image.
		getAsyncAvatar(hoder.icon_avatar, LURLInterface.GET_AVATAR(it.getCreatedby()),it.getCreatedbyname());
		return convertView;
	}

	class Holder
	{
		public TextView date;
		public TextView count;
		public TextView comment;
		public TextView like;
		public TextView name;
		public CircleImageView icon_avatar;
	}
}
