/*
 * Shows Wi-Fi attendance settings as rows with a title, an address and a remove button. Every
 * row's button shares the one click listener given to the constructor, and each button carries its
 * row's item in its tag so that listener can tell which setting was tapped. Row views are cached
 * in a Holder kept in the row's tag.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttendsettingsWifiListRun.AttendWifiSettingsItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;

public class WIFISelAdapter  extends MyImgAdapterBaseAbs<AttendWifiSettingsItem> {

	/**
	 * One listener is shared by every row's btnX; it must read the item from the clicked view's
	 * tag.
	 */
	private View.OnClickListener listener;
	
	public WIFISelAdapter( View.OnClickListener  listener ){
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendsettings_item, null);
			holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
			holder.btnX = convertView.findViewById(R.id.btn_x);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		AttendWifiSettingsItem it = getItem(position);
		// When ParamsCheckUtils reports the name as null, the address is shown as the title, so
		// such a row shows the address twice.
		if(ParamsCheckUtils.isNull(it.getName())){
			holder.title.setText(it.getAddress());	
		}else{
			holder.title.setText(it.getName());	
		}
		holder.des.setText(it.getAddress());
		
		// Tag is set on every bind so a recycled button always carries its current item.
		holder.btnX.setTag(it);
		holder.btnX.setOnClickListener(listener);
		
		return convertView;
	}
	
	
	class Holder {
		TextView title;
		TextView des;
		View btnX;
	}

}
