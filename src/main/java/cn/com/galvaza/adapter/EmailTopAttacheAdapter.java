/*
 * Shows an email's attachments as rows holding only the attachment name in a title text. A row's
 * layout is inflated only when no recycled view is given, and it is then reused through the Holder
 * kept in its tag, with just the title set on each bind.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class EmailTopAttacheAdapter  extends MyAdapterBaseAbs<AttacheFileItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_email_top_attache_item,null);
			hoder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		AttacheFileItem it = getItem(position);
		// The title is the only view bound, so the row shows nothing about size or progress.
		hoder.title.setText(it.getName());
		return convertView;
	}
	
	class Holder
	{
		public TextView name;
		public TextView kbSize;
		public ImageView pic;
		public ProgressBar progressbar;
		public TextView title;
	}

}
