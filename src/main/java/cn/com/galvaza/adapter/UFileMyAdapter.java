/*
 * Shows file items in one row layout, adapter_ufileattache_item, with name, creation date, size,
 * creator, an icon from the item's resource id and a progress bar with a percentage label. The
 * Holder cached in each row's tag avoids repeated view lookups. The row's "next" view carries the
 * bound item in its tag, and its click forwards that item to the optional
 * OnUFileItemClickListener. reName updates an item's name in place, and startAll and stopAll
 * forward startDownLoad or stop to every item.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.FileSearchRun.UFileItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.utils.ParamsCheckUtils;

public class UFileMyAdapter extends MyAdapterBaseAbs<UFileItem>  {
    
	private OnUFileItemClickListener listener;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 Holder holder;
		 // No recycled row means the layout is inflated and its views cached; otherwise the cached
		 // Holder is reused, so every row built here must set its tag.
		 if(convertView == null){
			 holder = new Holder();
			 convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ufileattache_item, null);
			 holder.name = (TextView) convertView.findViewById(R.id.name);
			 holder.kbSize = (TextView) convertView.findViewById(R.id.kbSize);
			 holder.pic  = (ImageView) convertView.findViewById(R.id.pic);
			 holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progress);
			 holder.state = (TextView) convertView.findViewById(R.id.state);
			 holder.createName  = (TextView) convertView.findViewById(R.id.createName);
			 holder.createDateTime = (TextView)convertView.findViewById(R.id.createDateTime);
			 holder.next = convertView.findViewById(R.id.next);
			 convertView.setTag(holder);
		 }else{
			 holder = (Holder) convertView.getTag();
		 }
		 
		 UFileItem it = getItem(position); 
		 holder.name.setText(it.getName());   
		 holder.createDateTime.setText(it.getCreatedOn()); 
		 // Size text is set only when a size is present; otherwise it is cleared.
		 if(!ParamsCheckUtils.isNull(it.getFileSize()))
		 holder.kbSize.setText(it.getFileSize2KB());
		 else
		 holder.kbSize.setText("");
		 holder.createName.setText(it.getCreatedByName());
		 holder.pic.setImageResource(it.getImgResId());	
		
		 	// Progress above 0 shows both the text and the bar, e.g. 60 gives "60%" and a bar at
		 	// 60; at 0 or below both are hidden so a recycled row never shows a stale percentage.
		 	if(it.getProgress() > 0){
		 			holder.state.setVisibility(View.VISIBLE);
					holder.state.setText((it.getProgress()) + "%");
					holder.progressbar.setVisibility(View.VISIBLE);
					holder.progressbar.setProgress(it.getProgress());
			}else{
					holder.progressbar.setVisibility(View.GONE);
					holder.state.setVisibility(View.GONE);
			}
		 
		 // The handler reads the item from the tag when the click happens, so the row's current
		 // item is what reaches the listener.
		 holder.next.setTag(it);
		 holder.next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
				UFileItem _it = (UFileItem) v.getTag();
				  listener.onUFileItemListener(_it);
				}
			}
		});	
		
		return convertView;
	}
	
	/**
	 * Renames the matching item (same folder flag and id); the list refreshes only if one was
	 * found.
	 */
	public void reName(UFileItem it){
		boolean bFound = false;
		for (int i = 0; i < getCount(); i++) {
				UFileItem _it = getItem(i);
				if(_it.isFloder() == it.isFloder() && _it.getId().equals(it.getId()))
				{
					_it.setName(it.getName());
					bFound = true;
					break;
				}
			}
		if(bFound){
			notifyDataSetChanged();
		}
	}
	
    /**
     * Passing null turns the next-view clicks into no-ops.
     */
    public void setOnUFileItemClickListener(OnUFileItemClickListener l){
    	this.listener = l;
    }
    
    /**
     * The count is read once and startDownLoad is called on every item in list order.
     */
    public void startAll(){
    	int len = this.getCount();
    	for (int i = 0; i < len; i++) {
                 UFileItem it = getItem(i);
                  it.startDownLoad();
		}
    }
    
    public void stopAll(){
    	int len = this.getCount();
    	for (int i = 0; i < len; i++) {
                 UFileItem it = getItem(i);
                  it.stop();
		}
    }

	/**
	 * Views cached per inflated row; title is declared but never assigned here.
	 */
	class Holder{
    	public TextView title;
    	public TextView name;
    	public TextView kbSize;
    	public TextView createName;
    	public TextView createDateTime;
    	public TextView state;
    	public ImageView pic;
        public View next;
        public ProgressBar progressbar;
    }
	
	/**
	 * Callback for a click on a row's next view, given the item bound to that row.
	 */
	public static interface OnUFileItemClickListener{
		void onUFileItemListener(UFileItem it);
	}
}
