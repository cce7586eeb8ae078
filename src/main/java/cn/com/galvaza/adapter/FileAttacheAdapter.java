/*
 * Shows attachment rows with name, size and download progress, and can start or stop every item's
 * download at once. The constructor flag decides, for the adapter's whole life, whether rows show
 * a file-type icon. getView reads progress from each item, so a row shows new progress only when
 * it is next bound.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.AttacheFileRun.AttacheFileItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class FileAttacheAdapter extends MyAdapterBaseAbs<AttacheFileItem> {
	
	/**
	 * Set only by the constructor. True shows the item's image resource; false hides the icon with
	 * GONE, so it takes no space.
	 */
	private boolean bAttache=false;
	
	public FileAttacheAdapter(boolean bAttache){
		this.bAttache=bAttache;
	}
	
	class Holder
    {
        public  TextView title;
        public TextView name;
        public TextView kbSize;
        public ImageView pic;
        public ProgressBar progressbar;
        public TextView state;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
            holder = new Holder();
             convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.adapter_fileattache_item, null);
             holder.name=(TextView) convertView.findViewById( R.id.name );
             holder.kbSize=(TextView) convertView.findViewById( R.id.kbSize );
             holder.pic=(ImageView) convertView.findViewById( R.id.pic );
             holder.progressbar=(ProgressBar) convertView.findViewById( R.id.progress );
             holder.state = (TextView)convertView.findViewById(R.id.state);
             
            convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        AttacheFileItem it = getItem( position );
        holder.name.setText(it.getName());
        // The size text is wrapped in parentheses, so a value of 12KB shows as (12KB).
        holder.kbSize.setText("("+it.getFileSize2KB()+")");
        if(bAttache){
        	holder.pic.setVisibility(ImageView.VISIBLE);
        	holder.pic.setImageResource(it.getImgResId());
        }else{
        	holder.pic.setVisibility(ImageView.GONE);
        }
        // Any progress above zero shows both the percent text and the bar, so 40 gives "40%". Zero
        // or below hides both, which also clears what a recycled row last showed.
        if(it.getProgress()>0)
        {
        	holder.state.setVisibility(TextView.VISIBLE);
        	holder.state.setText(it.getProgress()+"%");
        	holder.progressbar.setVisibility(ProgressBar.VISIBLE);
        	holder.progressbar.setProgress(it.getProgress());
        }else
        {
        	holder.progressbar.setVisibility(ProgressBar.GONE);
        	holder.state.setVisibility(TextView.GONE);
        }
	
		return convertView;
	}
	public void startAll()
	{
		// Calls each item's own download start in list order; nothing here redraws the rows.
		for(int i=0;i<getCount();i++)
		{
			AttacheFileItem it =getItem(i);
			it.startDownLoad();
		}
	}
	public void stopAll()
	{
		for(int i=0;i<getCount();i++)
		{
			AttacheFileItem it =getItem(i);
			it.stop();
		}
	}
	
}
