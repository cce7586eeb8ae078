/*
 * Draws home icon tiles with a label and, when the constructor allows selection, a checked or
 * unchecked mark taken from each item's flag. Each icon comes from a bundled resource, or
 * getAsyncBitMap loads it from the item's icon value when no resource is set. getNewsItemList
 * picks the news entries out of the current list.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

import java.util.List;
import java.util.Stack;

public class IconMgrAdapter extends MyImgAdapterBaseAbs<HomeItem> {

	class Holder{
		public ImageView home_icon;
		public TextView item_text;
		public ImageView icon_check;
		public ImageView icon_nocheck;
	}
	/**
	 * Fixed at construction. False hides both check marks on every row.
	 */
	private boolean bCanSel=false;
	public IconMgrAdapter(boolean bCanSel)
	{
		this.bCanSel = bCanSel;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
            holder = new Holder();
             convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.adapter_home_item, null);
             holder.home_icon = (ImageView) convertView.findViewById( R.id.icon );
             holder.item_text = (TextView) convertView.findViewById( R.id.text );
             holder.icon_check = (ImageView) convertView.findViewById( R.id.icon_check);
             holder.icon_nocheck = (ImageView) convertView.findViewById( R.id.icon_nocheck);
            convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeItem it = getItem( position );
        int nRes = it.getResIcon();
        // A value of -1 marks an item with no bundled resource. Its icon is then fetched from
        // getIcon(), with report_selector passed to the loader.
        if(nRes!=-1)
        {
        	holder.home_icon.setImageResource( nRes );
        }else
        {
        	getAsyncBitMap( holder.home_icon, it.getIcon(), R.drawable.report_selector);
        }
        holder.item_text.setText( it.getLabel() );
        if(bCanSel){
        	// Exactly one of the two marks is made visible, so a recycled row never shows both.
        	if(it.getbCheck()){
        		holder.icon_check.setVisibility(ImageView.VISIBLE);
        		holder.icon_nocheck.setVisibility(ImageView.GONE);
        	}else{
        		holder.icon_check.setVisibility(ImageView.GONE);
        		holder.icon_nocheck.setVisibility(ImageView.VISIBLE);
        	}
        }else
        {
        	holder.icon_check.setVisibility(ImageView.GONE);
        	holder.icon_nocheck.setVisibility(ImageView.GONE);
        }
		return convertView;
	}
	
	
	public List<HomeItem> getNewsItemList()
	{
		// A Stack is used here only as a List. Matches keep the adapter's order, and an empty list
		// is returned when nothing matches.
		List<HomeItem> ls = new Stack<HomeItem>();
		
		for(HomeItem it : getListRef())
		{
			// 104 为新闻入口
			if(it.getId()==104)
				ls.add(it);
		}
		return ls;
	}
	

}
