/*
 * Lists attendance locations with name and address, each row carrying a button whose clicks go to
 * a listener given at construction. The button is tagged with its row's item so the one shared
 * listener can tell which entry was clicked.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttendsettingsListRun.AttendSettingsItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class BuildingAdapter extends MyImgAdapterBaseAbs<AttendSettingsItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendsettings_item,null);
			hoder.title = (TextView) convertView.findViewById(R.id.title);
			hoder.btnX = convertView.findViewById(R.id.btn_x);
			hoder.des = (TextView) convertView.findViewById(R.id.des);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		AttendSettingsItem it = getItem(position);
		hoder.title.setText(it.getName());
		hoder.des.setText(it.getLocation());
		// The tag is reset on every bind so a recycled button always refers to the item now shown
		// in its row.
		hoder.btnX.setTag(it);
		hoder.btnX.setOnClickListener(listener);
		return convertView;
	}

	class Holder
	{
		public TextView title;
		public TextView des;
		View btnX;
	}

	private android.view.View.OnClickListener listener;
	
	/**
	 * The listener is stored as given; passing null leaves the buttons without a click listener.
	 */
	public BuildingAdapter(android.view.View.OnClickListener listener)
	{
		this.listener = listener;
	}

}
