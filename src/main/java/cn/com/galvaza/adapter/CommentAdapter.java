/*
 * Renders comment rows with date, comment text, author name and the author's avatar, loaded
 * asynchronously from a URL built from the creator id. The comment count and like count are set to
 * fixed zero text rather than read from the item.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.CommentListRun.CommentItem;
import cn.com.galvaza.protocol.LURLInterface;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.view.CircleImageView;

public class CommentAdapter  extends MyImgAdapterBaseAbs<CommentItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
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
		CommentItem it = getItem(position);
		hoder.date.setText(it.getCreatedon());
		// Fixed text: every row shows a zero comment count, whatever the item holds.
		hoder.count.setText("0条评论");
		hoder.comment.setText(it.getComment());
		// The like count is likewise fixed at "0" for every row.
		hoder.like.setText("0");
		hoder.name.setText(it.getCreatedbyname());
		// The creator name goes along with the avatar URL to the inherited getAsyncAvatar, which
		// is called on every bind, including for recycled rows.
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
