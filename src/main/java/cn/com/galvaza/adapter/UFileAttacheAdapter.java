/*
 * Lists file items as two kinds of row: local files with an upload button and upload status, and
 * remote files with size, creator, date and a download progress bar. getItemViewType maps
 * getIsLocalFile to type 0 or 1 and getViewTypeCount reports 2, so the list only passes getView a
 * recycled row of the matching kind and the Holder read from its tag has the fields that kind
 * needs. Remote rows expose a "next" view whose click hands the bound item to the registered
 * OnUFileItemClickListener. reName and del find items by folder flag plus id, while
 * startDonLoadAll and stopAll forward startDownLoad or stop to every item.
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

public class UFileAttacheAdapter extends MyAdapterBaseAbs<UFileItem>  {
	   
       /**
        * Optional; while it is null, clicks on a remote row's next view do nothing.
        */
       private OnUFileItemClickListener listener;
	   
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 Holder holder;
			 UFileItem it = getItem(position);
			 // The layout chosen here must agree with getItemViewType: local rows get the upload
			 // layout with progressBtn, remote rows get the attachment layout with kbSize,
			 // createName, createDateTime and next. Fields a layout does not provide stay null in
			 // that Holder.
			 if(it.getIsLocalFile()){
				 if(convertView == null){
					 holder = new Holder();
					 convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ufile_upload_item, null);
					 holder.progressBtn = (TextView) convertView.findViewById(R.id.progressBtn);
					 holder.pic = (ImageView) convertView.findViewById(R.id.pic);
					 holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progress);
					 holder.name  = (TextView) convertView.findViewById(R.id.name);
					 holder.state = (TextView) convertView.findViewById(R.id.state);
					 convertView.setTag(holder);
				 }else{
					 holder = (Holder) convertView.getTag();
				 }
			 }else{
				 if(convertView == null){
					 holder = new Holder();
					 convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ufileattache_item, null);
					 holder.name = (TextView) convertView.findViewById(R.id.name);
					 holder.kbSize = (TextView) convertView.findViewById(R.id.kbSize);
					 holder.pic  = (ImageView) convertView.findViewById(R.id.pic);
					 holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progress);
					 // Made visible when inflated, but the bind step below hides it again whenever
					 // progress is 0 or less.
					 holder.progressbar.setVisibility(View.VISIBLE);
					 holder.state = (TextView) convertView.findViewById(R.id.state);
					 holder.createName  = (TextView) convertView.findViewById(R.id.createName);
					 holder.createDateTime = (TextView)convertView.findViewById(R.id.createDateTime);
					 holder.next = convertView.findViewById(R.id.next);
					 convertView.setTag(holder);
				 }else{
					 holder = (Holder) convertView.getTag();
				 }
			 }
			 holder.name.setText(it.getName());
			holder.pic.setImageResource(it.getImgResId());	
			// Remote rows with progress above 0 show the percentage as text and on the bar, e.g.
			// 45 gives "45%" and a bar at 45; otherwise both views are hidden.
			if(!it.getIsLocalFile()){
				if(it.getProgress() > 0){
						holder.state.setVisibility(View.VISIBLE);
						holder.state.setText((it.getProgress()) + "%");
						holder.progressbar.setVisibility(View.VISIBLE);
						holder.progressbar.setProgress(it.getProgress());
				}else{
						holder.progressbar.setVisibility(View.GONE);
						holder.state.setVisibility(View.GONE);
				}
				holder.createDateTime.setText(it.getCreatedOn()); 
				// Size text is set only when a size is present; otherwise it is cleared.
				if(!ParamsCheckUtils.isNull(it.getFileSize()))
				 holder.kbSize.setText(it.getFileSize2KB());
				else
				 holder.kbSize.setText("");
				 holder.createName.setText(it.getCreatedByName());
				 // The item travels in the view's tag, and the click handler reads it from there
				 // rather than from the captured variable.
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
			 }else{
				      // Run types 0 to 4 set the button label and status text; only type 2
				      // (uploading) labels the button 取消 and appends the percentage, e.g. 30 gives
				      // "正在上传30%". A value outside 0 to 4 sets neither text.
				      switch(it.getRunType()){
					  case 0:
						  holder.progressBtn.setText("上传");
						  holder.state.setText("上传成功");
						  break;
					  case 1:
						  holder.progressBtn.setText("上传");
						  holder.state.setText("待上传");
						  break;
					  case 2:
						  holder.progressBtn.setText("取消");
						  holder.state.setText("正在上传" + it.getProgress() + "%");
						  break;
					  case 3:
						  holder.progressBtn.setText("上传");
						  holder.state.setText("上传失败");
						  break;
					  case 4:
						  holder.progressBtn.setText("上传");
						  holder.state.setText("已取消上传");
						  break;
				      }
				      // Progress above 0 is shown; otherwise the bar is reset.
				      if(it.getProgress() > 0){
				    	  holder.progressbar.setProgress(it.getProgress());
				      }else{
				    	  holder.progressbar.setProgress(0);
				      }
			 }
			 return convertView;
		}
		
		/**
		 * A match needs both the same folder flag and the same id, so a folder and a file sharing
		 * an id are distinct. Only the first match is renamed, and the list refreshes only when
		 * one was found.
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
        
		@Override
		public int getViewTypeCount() {
			// Two row kinds; must stay in step with the 0 and 1 returned by getItemViewType.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			UFileItem it = getItem(position);
			return it.getIsLocalFile() ? 0 : 1;
		}
		
		/**
		 * Uses the same folder-flag plus id match as reName; removes only the first match and
		 * breaks right away, and refreshes only when something was removed.
		 */
		public void del(UFileItem it)
		{
			boolean bFound = false;
			for (int i = 0; i < getCount(); i++) {
				UFileItem _it = getItem(i);
				if(_it.isFloder() == it.isFloder() && _it.getId().equals(it.getId()))
				{
					remove(i);
					bFound = true;
					break;
				}
			}
			if(bFound){
				notifyDataSetChanged();
			}
		}
		
	    public void setOnUFileItemClickListener(OnUFileItemClickListener l){
	    	this.listener = l;
	    }  
	    
	    /**
	     * The count is read once before the loop and startDownLoad is called on every item, local
	     * or remote, in list order.
	     */
	    public void startDonLoadAll(){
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
		 * One Holder type serves both row kinds; each kind fills only its own subset of fields,
		 * and title is never assigned here.
		 */
		class Holder{
		    	public TextView progressBtn;
		    	public TextView title;
		    	public TextView state;
		    	public ImageView pic;
		    	public ProgressBar progressbar;
		    	public TextView name;
		    	public TextView kbSize;
		    	public TextView createName;
		    	public TextView createDateTime;
		        public View next;
		    }
		
		/**
		 * Receives the item bound to a remote row when its next view is clicked.
		 */
		public static interface OnUFileItemClickListener{
			void onUFileItemListener(UFileItem it);
		}
}
