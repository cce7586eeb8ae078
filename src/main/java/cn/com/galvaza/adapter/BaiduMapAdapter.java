/*
 * Lists map search results as PoiInfo rows with name and address, marking one selected row with a
 * check icon. The selection is held in selectPosition, which getView compares with each row's
 * position; setSelection changes it and triggers a redraw.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class BaiduMapAdapter extends MyAdapterBaseAbs<PoiInfo>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_baidumap_item,null);
			hoder.name = (TextView) convertView.findViewById(R.id.adapter_baidumap_location_name);
			hoder.address = (TextView) convertView.findViewById(R.id.adapter_baidumap_location_address);
			hoder.checked = (ImageView) convertView.findViewById(R.id.adapter_baidumap_location_checked);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		PoiInfo poiInfo = getItem(position);
		// Both branches set visibility because a recycled view still carries the previous row's
		// check state.
		if(position == selectPosition)
		{
			hoder.checked.setVisibility(View.VISIBLE);
		}
		else
		{
			hoder.checked.setVisibility(View.GONE);
		}
		hoder.name.setText(poiInfo.name);
		hoder.address.setText(poiInfo.address);
		return convertView;
	}

	class Holder
	{
		public TextView name;
		public TextView address;
		public ImageView checked;
	}
	
	/**
	 * Starts at 0, so the first row shows as checked until setSelection picks another; a value
	 * matching no position leaves every row unchecked.
	 */
	private int selectPosition;
	
	/**
	 * 选中设置
	 * @param selectPosition
	 */
	public void setSelection(int selectPosition)
	{
		// Redraws only on a real change; setting the same position again does nothing.
		if(this.selectPosition != selectPosition)
		{
			this.selectPosition = selectPosition;
			this.notifyDataSetChanged();
		}
	}
	
	

}
