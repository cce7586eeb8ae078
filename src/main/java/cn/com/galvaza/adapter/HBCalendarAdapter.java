/*
 * Lists calendar events for one chosen day, showing each event's time, the day's date, subject,
 * description and location. The day is held in hdDataIt and set through setCurrDate, which redraws
 * every row; until then it is null and the date line stays empty. Each time is computed against
 * that day, both for the row and for its neighbour above.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.ActivityEventGetlistRun.ActivityEventGetlistItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.ioscalendar.HDataItem;
import com.norlevel.utils.ParamsCheckUtils;

public class HBCalendarAdapter extends MyImgAdapterBaseAbs<ActivityEventGetlistItem> {

	/**
	 * Null until setCurrDate is called. getView passes it to every item's time conversion and
	 * reads its date text.
	 */
	private HDataItem hdDataIt;
	
	class Holder{
		public TextView timeTxt;
		public TextView dateTxt;
		public TextView subject;
		public TextView description;
		public TextView address;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
            holder = new Holder();
             convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.adapter_hbcalendar_item, null);
             holder.timeTxt=(TextView) convertView.findViewById( R.id.timeTxt );
             holder.dateTxt=(TextView) convertView.findViewById( R.id.dateTxt );
             holder.subject=(TextView) convertView.findViewById( R.id.subject );
             holder.description=(TextView) convertView.findViewById( R.id.description );
             holder.address=(TextView) convertView.findViewById( R.id.address );
             
            convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        ActivityEventGetlistItem it = getItem( position );
        String sTime = it.getDate2Time(hdDataIt);
        holder.timeTxt.setText(sTime );
        // A row repeating the time of the row above hides it, whatever order rows are bound in.
        if(position==0)
        {
        	holder.timeTxt.setVisibility(TextView.VISIBLE);
        }else
        {
        	if(getItem(position-1).getDate2Time(hdDataIt).equals(sTime)){
        		holder.timeTxt.setVisibility(TextView.INVISIBLE);
        	}else{
        		holder.timeTxt.setVisibility(TextView.VISIBLE);
            	
        	}
        }
        // A missing day or a null date string blanks the field, so a recycled row never shows a
        // stale date.
        if(ParamsCheckUtils.isNull(hdDataIt) || ParamsCheckUtils.isNull(hdDataIt.getYMD()))
        {
            holder.dateTxt.setText("");
        }else{
        	holder.dateTxt.setText(hdDataIt.getYMD());
        }
        holder.subject.setText(it.getSubject());
        holder.description.setText(it.getDescription());
        holder.address.setText("位置:"+it.getLocation());

		return convertView;
	}
	/**
	 * Removes only the first event whose id equals the given one; an unknown id changes nothing.
	 */
	public void removeItem(String id)
	{
		for(int i=0;i<getCount();i++)
		{
			ActivityEventGetlistItem it = getItem(i);
			if(it.getId().equals(id))
			{
				remove(i);
				break;
			}
		}
	}
	
	public void setCurrDate(HDataItem it)
	{
		this.hdDataIt = it;
	
		// The day feeds every row's time and date text, so the whole list is rebound after it
		// changes.
		notifyDataSetChanged();
	}

}
