/*
 * Lists email attachments with name, size in KB and a type icon taken from the item, and lets the
 * caller start or stop the downloads of all current attachments at once. startAll and stopAll walk
 * the items by index and call each item's own download start or stop.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class EmailFileAttacheAdapter  extends MyAdapterBaseAbs<AttacheFileItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_email_fileattache_item,null);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.kbSize = (TextView) convertView.findViewById(R.id.kbSize);
			hoder.pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		AttacheFileItem it = getItem(position);
		hoder.name.setText(it.getName());
		hoder.kbSize.setText(it.getFileSize2KB());
		// The icon is made visible and set from the item on every bind, so recycled rows always
		// show the current attachment's icon.
		hoder.pic.setVisibility(View.VISIBLE);
		hoder.pic.setImageResource(it.getImgResId());
		return convertView;
	}

	public void startAll() 
	{
		// Only items in the adapter at call time are started; items added later need another call.
		for(int i=0;i<getCount();i++)
		{
			AttacheFileItem it = getItem(i);
			it.startDownLoad();
		}
	}
	public void stopAll() 
	{
		for(int i=0;i<getCount();i++)
		{
			AttacheFileItem it = getItem(i);
			it.stop();
		}
	}
	class Holder
	{
		public TextView name;
		public TextView kbSize;
		public ImageView pic;
	}


}
