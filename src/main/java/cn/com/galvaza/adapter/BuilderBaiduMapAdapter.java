/*
 * Lists nearby locations as ExPoiInfo rows with name, address, distance and a check mark taken
 * from each item's own selected flag. The row at position 0 gets a current-location prefix, and
 * sort reorders the items by distance from nearest to farthest.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.ExPoiInfo;
import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

import java.util.Comparator;

public class BuilderBaiduMapAdapter extends MyAdapterBaseAbs<ExPoiInfo>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_build_baidumap_item,null);
			hoder.name = (TextView) convertView.findViewById(R.id.adapter_baidumap_location_name);
			hoder.address = (TextView) convertView.findViewById(R.id.adapter_baidumap_location_address);
			hoder.checked = (ImageView) convertView.findViewById(R.id.adapter_baidumap_location_checked);
			hoder.size = (TextView) convertView.findViewById(R.id.adapter_baidumap_location_size);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		ExPoiInfo poiInfo = getItem(position);
		if (poiInfo.getSelect()) {
			hoder.checked.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// when the selection changes.
			hoder.checked.setVisibility(View.INVISIBLE);
		}
		// The prefix follows the position, not the item, so after sort whichever item lands at
		// index 0 gets it.
		if(position == 0)
		{
			hoder.name.setText("【当前】"+poiInfo.name);
		}
		else
		{
			hoder.name.setText(poiInfo.name);
		}
		
		hoder.address.setText(poiInfo.address);
		
		// The distance is formatted with two decimals, so 12.3456 is shown as 12.35 between the
		// distance prefix and the metre unit.
		hoder.size.setText("距离"+String.format("%.2f", poiInfo.getSize())+"米");
		return convertView;
	}

	class Holder
	{
		public TextView name;
		public TextView address;
		public ImageView checked;
		public TextView size;
	}

	public void sort() {
		 super.sort(new Comparator<ExPoiInfo>() {
			@Override
			public int compare(ExPoiInfo lhs, ExPoiInfo rhs) {
				// Double.compare gives ascending distance and treats NaN as larger than every
				// other value.
				return Double.compare(lhs.getSize(), rhs.getSize());
			}
		});
	}

}
