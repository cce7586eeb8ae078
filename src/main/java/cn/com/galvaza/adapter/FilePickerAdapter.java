/*
 * Lists picked files by their local name, each with a delete button that removes that entry from
 * the adapter.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.FilePickerItem;
import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class FilePickerAdapter extends MyAdapterBaseAbs<FilePickerItem>{

	class Holder{
		public  TextView text;
		public ImageView del_btn;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
        if (convertView == null) {
            holder = new Holder();
             convertView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.adapter_filepick_item, null);
             holder.text = (TextView) convertView.findViewById( R.id.text );
             holder.del_btn = (ImageView) convertView.findViewById( R.id.del_btn);
             convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        FilePickerItem it = getItem( position );
        holder.text.setText(it.getLocalName());
        // The item is stored on the button itself, so the click handler reads the row's current
        // item at click time, not the item first bound to that view. A new listener is set on
        // every bind.
        holder.del_btn.setTag(it);
        holder.del_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FilePickerItem it = (FilePickerItem)view.getTag();
				delItem(it);
			}
		});
		return convertView;
	}

	/**
	 * Matches entries by guid rather than by identity and removes the first match. If none
	 * matches, the list is left unchanged.
	 */
	private void delItem(FilePickerItem it) {
		for(int i=0;i<getCount();i++)
		{
			FilePickerItem _it = getItem(i);
			if(_it.getGuid().equals(it.getGuid()))
			{
				remove(i);
				return ;
			}
		}
	}

}
