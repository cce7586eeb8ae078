/*
 * Shows visibility groups as rows with a selection tick and an info icon. Clicking the icon starts
 * SetGroupUserAct from the Activity passed to the constructor, passing the row's group serialized
 * as JSON under the extra key "GroupItem". getGroupAll builds a comma-separated string of the ids
 * of all selected groups. The adapter only reads each item's selection flag; it never changes it.
 */
package cn.com.galvaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.oaact.SetGroupUserAct;
import cn.com.galvaza.protocol.GroupRun.GroupItem;

import com.alibaba.fastjson.JSON;
import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class VisibleGroupAdapter extends MyAdapterBaseAbs<GroupItem> {

	/**
	 * Used both as the Intent context and to start SetGroupUserAct.
	 */
	private Activity act;
	
	public VisibleGroupAdapter(Activity act)
	{
		this.act = act;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			 Holder holder;
		     if(convertView == null){
		    	 holder = new Holder();
		    	 convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_visible_group_item, null);
		    	 holder.name = (TextView) convertView.findViewById(R.id.name);
		    	 holder.tick = (ImageView) convertView.findViewById(R.id.tick);
		    	 holder.tip = (ImageView) convertView.findViewById(R.id.tip);
		    	 convertView.setTag(holder);
		     }else{
		    	 holder = (Holder)convertView.getTag();
		     }
		     
		    GroupItem it = getItem(position); 
		    holder.name.setText(it.getName());
		    
		    // The tick only mirrors isbSel; changing selection happens elsewhere and needs a
		    // refresh to show.
		    if(it.isbSel()){
		    	holder.tick.setImageResource(R.drawable.tick_hover);
		    }else{
		    	holder.tick.setImageResource(R.drawable.tick_n);
		    }
		    
		    // The handler takes the group from the view's tag, so a recycled row opens the group
		    // it currently shows.
		    holder.tip.setTag(it);
		    holder.tip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupItem it = (GroupItem) v.getTag();
					Intent intent = new Intent(act,SetGroupUserAct.class);
					intent.putExtra("GroupItem", JSON.toJSONString(it));
					// CLEAR_TOP finishes any activities above an existing SetGroupUserAct in the
					// task instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					act.startActivity(intent);
				}
			});

			return convertView;
	}
	
	/**
	 * A comma goes before every id except the first selected one, e.g. selected ids 3 and 7 with 5
	 * unselected give "3,7"; with nothing selected the result is empty.
	 */
	public String getGroupAll()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getCount(); i++) {
				GroupItem it = getItem(i);
				if(it.isbSel()){
					if(sb.length() > 0)
					sb.append(",");
					sb.append(it.getGroupId());
				}
			}
		return sb.toString();
	}

	public static class Holder {
		public TextView name;
		public ImageView tick;
		public ImageView tip;

	}

}
