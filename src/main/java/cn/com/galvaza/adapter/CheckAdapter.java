/*
 * Renders a day's clock-in records as alternating start-of-work and end-of-work rows, choosing
 * location or Wi-Fi text by check type, and adding abnormal labels and scheduled times once
 * attendance settings are set. setAttentdSettingsData stores the settings, copies the user's six
 * start and end times into an array in start, end order, and redraws; getView reads that array by
 * row position. Even positions count as start rows and odd positions as end rows.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttentdsettingsRun.AttentdSettingsData;
import cn.com.galvaza.protocol.GetDailyRun.DailyItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;

public class CheckAdapter extends MyAdapterBaseAbs<DailyItem>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder hoder;
		if (convertView == null)
		{
			hoder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_check_item,null);
			hoder.date = (TextView) convertView.findViewById(R.id.date);
			hoder.title = (TextView) convertView.findViewById(R.id.title);
			hoder.title1 = (TextView) convertView.findViewById(R.id.title1);
			hoder.wifi = (TextView) convertView.findViewById(R.id.wifi);
			hoder.address = (TextView) convertView.findViewById(R.id.address);
			hoder.outBag = (TextView) convertView.findViewById(R.id.outBag);
			
			hoder.laterBag = (TextView) convertView.findViewById(R.id.laterBag);
			hoder.updateAddress = (TextView) convertView.findViewById(R.id.updateAddress);
			hoder.updateReplacement = (TextView) convertView.findViewById(R.id.updateReplacement);
			
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (Holder) convertView.getTag();
		}
		DailyItem it = getItem(position);
		// Check types "2" and "3" show the location together with the outBag label and hide the
		// Wi-Fi text; any other type shows the Wi-Fi name when there is one, otherwise the
		// location, and hides outBag.
		if ("2".equals(it.getCheckType()) || "3".equals(it.getCheckType())) {
			hoder.outBag.setVisibility(View.VISIBLE);
			hoder.address.setVisibility(View.VISIBLE);
			hoder.wifi.setVisibility(View.GONE);
			
			hoder.address.setText(it.getLocation());
		}
		else {
			// When ParamsCheckUtils reports no Wi-Fi name, the location takes its place.
			if (ParamsCheckUtils.isNull(it.getWifiName())) {
				hoder.address.setVisibility(View.VISIBLE);
				hoder.wifi.setVisibility(View.GONE);
				hoder.address.setText(it.getLocation());
			}
			else {
				hoder.address.setVisibility(View.GONE);
				hoder.wifi.setVisibility(View.VISIBLE);
				hoder.wifi.setText(it.getWifiName());
			}
			hoder.outBag.setVisibility(View.GONE);
		}
		
		
		
		hoder.title.setText("打卡时间"+it.getCheckTime());
		// Parity picks the badge: position 0 gets the start mark, 1 the end mark, 2 the start mark
		// again, matching the start, end order of userSettingsTimes.
		if (position%2 == 0) {
			hoder.date.setBackgroundResource(R.drawable.oval_afb2b5_bg);
			hoder.date.setText("上");
		} else {
			hoder.date.setBackgroundResource(R.drawable.oval_55bdf2_bg);
			hoder.date.setText("下");
		}
		if (attendssettnigs != null)
		{
			// Abnormal code "1" shows late, "2" early leave, and "3" a missed punch; code "3" also
			// hides both location and Wi-Fi text, overriding the choice made above, and any other
			// code hides the label.
			if("1".equals(it.getAbnormalCode()))
			{
				hoder.laterBag.setVisibility(View.VISIBLE);
				hoder.laterBag.setText("迟到");
			}
			else if("2".equals(it.getAbnormalCode()))
			{
				hoder.laterBag.setVisibility(View.VISIBLE);
				hoder.laterBag.setText("早退");
			}
			else if("3".equals(it.getAbnormalCode()))
			{
				hoder.laterBag.setVisibility(View.VISIBLE);
				hoder.address.setVisibility(View.GONE);
				hoder.wifi.setVisibility(View.GONE);
				hoder.laterBag.setText("缺卡");
			}
			else
			{
				hoder.laterBag.setVisibility(View.GONE);
			}
			
			
			// userSettingsTimes holds six entries (null if the settings had no user settings);
			// rows past them, or with no user settings, have no scheduled time.
			if (userSettingsTimes == null || position >= 6) {
				hoder.title1.setText("");
			} else if (position%2 == 0) {
				// Position 2 reads userSettingsTimes[2], the second start time, so row order has
				// to follow the array's start, end, start, end pairing.
				hoder.title1.setText("(上班时间"+userSettingsTimes[position]+")");
			} else {
				hoder.title1.setText("(下班时间"+userSettingsTimes[position]+")");
			}
			
		}
		
		return convertView;
	}

	class Holder
	{
		public TextView date;
		public TextView title;
		public TextView title1;
		public TextView wifi;
		public TextView address;
		
		public TextView outBag;
		
		public TextView laterBag;
		public TextView updateAddress;
		public TextView updateReplacement;
		
	}
	
	private AttentdSettingsData attendssettnigs;
	private String[] userSettingsTimes;
	/**
	 * Passing null, or settings without user settings, stores the settings but keeps any earlier
	 * userSettingsTimes and skips the redraw.
	 */
	public void setAttentdSettingsData(AttentdSettingsData attendssettnigs)
	{
		this.attendssettnigs = attendssettnigs;
		if(attendssettnigs !=null && attendssettnigs.getUserSettings() !=null)
		{
			// The order start1, end1, start2, end2, start3, end3 lets getView index the array
			// directly by row position.
			userSettingsTimes = new String[]{attendssettnigs.getUserSettings().getStartTime1(),
					attendssettnigs.getUserSettings().getEndTime1(),
					attendssettnigs.getUserSettings().getStartTime2(),
					attendssettnigs.getUserSettings().getEndTime2(),
					attendssettnigs.getUserSettings().getStartTime3(),
					attendssettnigs.getUserSettings().getEndTime3(),
					};
			notifyDataSetChanged();
		}
		
	}

}
