package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttendDetailRun.AttendDetailItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

/**
 * Attendance list that shows a year-month header only on the first row of each month.
 */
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
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.AttendName = (TextView) convertView.findViewById(R.id.AttendName);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		// The header logic assumes rows are rendered in position order, because oldDate carries
		// over from the previous getView call.
		AttendDetailItem it = (AttendDetailItem) getItem(position);
		// The first row always starts a new month group and resets oldDate.
		if(position==0)
		{
			oldDate= it.getAttendDate2YM();
			hoder.date.setVisibility(View.VISIBLE);
			hoder.date.setText(oldDate);
		}
		else
		{
		// Rows in the same month as the last rendered row hide the header. If the list is scrolled
		// back up, oldDate may come from a row further down.
		if(it.getAttendDate2YM().equals(oldDate))
			hoder.date.setVisibility(View.GONE);
		else
		{
			oldDate= it.getAttendDate2YM();
			hoder.date.setVisibility(View.VISIBLE);
			hoder.date.setText(oldDate);
		}
		}
		hoder.title.setText(it.getCheckTime());
		hoder.name.setText(it.getBuildingName());
		hoder.address.setText(it.getLocation());
		// The prefix label comes before the contact name, and a null name prints as "null".
		hoder.AttendName.setText("拜访对象:"+it.getContactName());
		
		return convertView;
	}

	/**
	 * This is the month of the last row rendered. It is shared across all getView calls, not
	 * stored per row.
	 */
	private String oldDate;
	class Holder
	{
		public TextView date;
		public TextView title;
		public TextView name;
		public TextView address;
		public TextView AttendName;
	}
}
