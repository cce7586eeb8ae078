/*
 * Shows Wi-Fi attendance settings as rows with a name, an address and a tick showing whether each
 * one is checked. Each row caches its views in a Holder kept in its tag. changeState flips an
 * item's checked flag and redraws the list.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun.AttendWifiSettingsItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class WIFIAddAdapter  extends MyImgAdapterBaseAbs<AttendWifiSettingsItem>  {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wifi_add_item, null);
			holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		AttendWifiSettingsItem it = getItem(position);
		
		holder.title.setText(it.getName());
		
	    // The unchecked icon shows when getChecked is false; otherwise the selected icon shows.
	    if(!it.getChecked()){
	    	holder.pic.setImageResource(R.drawable.tick_n);
	    }else{
	    	holder.pic.setImageResource(R.drawable.tick_hover);
	    }
		
		holder.des.setText(it.getAddress());
		return convertView;
	}

	class Holder {
		TextView title;
		ImageView pic;
		TextView des;
	}
	
	/**
	 * Changes the passed item directly, so the change shows only if that item is one held by this
	 * adapter; all rows are redrawn, not just the one that changed.
	 */
	public void  changeState(AttendWifiSettingsItem it){
		it.setChecked(!it.getChecked());
		notifyDataSetChanged();
	}
	

}
