/*
 * Renders attendance detail rows, each showing check time, building, location and visited contact,
 * with a year-month header that appears only where a row's month differs from the previous item's
 * month. Row views are recycled through a Holder stored in the view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttendDetailRun.AttendDetailItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class AttendDetailAdapter extends MyImgAdapterBaseAbs<AttendDetailItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attenddetail_item,null);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.title = (TextView) convertView.findViewById(R.id.title);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.address = (TextView) convertView.findViewById(R.id.address);
			hoder.AttendName = (TextView) convertView.findViewById(R.id.AttendName);
			// Storing the Holder in the tag is what lets the else branch below reuse the looked-up
			// views without another findViewById.
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		// A month header goes on the first row of each month, whatever order rows are drawn in.
		AttendDetailItem it = getItem(position);
		// Position 0 always gets a header; for items in the same month at positions 3 and 4, row 4
		// hides its header. Both branches set visibility so a recycled view never keeps the
		// previous row's header state.
		if(position > 0 && it.getAttendDate2YM().equals(getItem(position-1).getAttendDate2YM()))
			hoder.date.setVisibility(View.GONE);
		else
		{
			hoder.date.setVisibility(View.VISIBLE);
			hoder.date.setText(it.getAttendDate2YM());
		}
		hoder.title.setText(it.getCheckTime());
		hoder.name.setText(it.getBuildingName());
		hoder.address.setText(it.getLocation());
		// The contact name is shown after a fixed visited-contact label.
		hoder.AttendName.setText("拜访对象:"+it.getContactName());
		
		return convertView;
	}

	class Holder
	{
		public TextView date;
		public TextView title;
		public TextView name;
		public TextView address;
		public TextView AttendName;
	}
}
