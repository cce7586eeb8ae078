/*
 * Lists emails with sender, subject, date, sender avatar and an unread dot. del removes an item by
 * matching email id and setRead marks an item as read; both refresh the list so getView redraws
 * the rows and their dots.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.EmailListRun.EmailItem;
import cn.com.galvaza.protocol.LURLInterface;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class EmailAdapter  extends  MyImgAdapterBaseAbs<EmailItem>
{


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_email_item,null);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.title = (TextView) convertView.findViewById(R.id.title);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			hoder.point = convertView.findViewById(R.id.point);
			
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		EmailItem it = getItem(position);
		hoder.name.setText(it.getFromName());
		hoder.date.setText(it.getCreatedOn());
		hoder.title.setText(it.getSubject());
		// Read mails hide the dot; both branches set visibility because a recycled view keeps the
		// previous mail's dot state.
		if(it.getIsRead())
		{
			hoder.point.setVisibility(View.GONE);
		}
		else
		{
			hoder.point.setVisibility(View.VISIBLE);
		}
		getAsyncAvatar(hoder.pic, LURLInterface.GET_AVATAR(it.getFromUserId()),it.getFromName());
		return convertView;
	}

	/**
	 * Matches by getEmailId rather than by object identity, so a separate copy of the same email
	 * still removes its list entry; only the first match goes, and nothing is redrawn when no id
	 * matches.
	 */
	public void del(EmailItem it)
	{
		boolean bFound = false;
		for(int i=0;i<getCount();i++)
		{
			EmailItem _it = getItem(i);
			if(_it.getEmailId().equals(it.getEmailId()))
			{
				// Breaking straight after remove stops the loop before it reads the indexes that
				// the removal has shifted.
				remove(i);
				bFound = true;
				break;
			}
		}
		if(bFound)
		{
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Changes the passed item itself, so the list only shows the change when the adapter holds
	 * that same object.
	 */
	public void setRead(EmailItem it)
	{
		it.setIsRead(true);
		this.notifyDataSetChanged();
	}
	class Holder
	{
		public TextView name;
		public TextView title;
		public TextView date;
		public ImageView pic;
		public View point;
	}
}
