/*
 * Binds to-do items into list rows showing creator name, creation date, title, business unit, a
 * priority icon and the creator's avatar. getView inflates adapter_todos_item only when no
 * recycled row is given and caches its child views in a Holder stored as the row's tag, so later
 * calls only rebind data. delByID removes the first item whose id matches and then refreshes the
 * list.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.TodosRun.TodosItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

public class TodosAdapter extends MyImgAdapterBaseAbs<TodosItem>{
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row exists; any row built here must store its
		// Holder with setTag, because the else branch reads it back by casting the tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_todos_item,null);
				 holder.name  = (TextView) convertView.findViewById(R.id.name);
				 holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
				 holder.date  = (TextView) convertView.findViewById(R.id.date);
				 holder.depament  =(TextView) convertView.findViewById(R.id.depament);
				 holder.tag = (ImageView) convertView.findViewById(R.id.tag);
				 holder.iconAvatar = (ImageView) convertView.findViewById(R.id.iconAvatar);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		TodosItem it = getItem(position);
		holder.name.setText(it.getCreatedByName());
		holder.date.setText(it.getCreatedOn());
		holder.title.setText(it.getName());
		holder.depament.setText(it.getBusinessUnitIdName());
		// Priority "0", "1" and "2" each pick an icon; any other value clears it.
		if(it.getPriority().equals("0")){
			holder.tag.setImageResource(R.drawable.daiban_icon_pu);
		}else if(it.getPriority().equals("1")){
			holder.tag.setImageResource(R.drawable.daiban_icon_te);
		}else if(it.getPriority().equals("2")){
			holder.tag.setImageResource(R.drawable.daiban_icon_ji);
		}else{
			holder.tag.setImageDrawable(null);
		}
		// Runs on every bind, not only after inflation, because a recycled row's ImageView may
		// still show another item's avatar; the URL is built from the creator id.
		getAsyncAvatar(holder.iconAvatar,LURLInterface.GET_AVATAR(it.getCreatedBy()), it.getCreatedByName());
		return convertView;
	}



	/**
	 * Child views looked up once per inflated row so rebinding avoids repeated findViewById calls.
	 */
	class Holder{
		 public TextView title;
		 public TextView name;
		 public TextView date;
		 public TextView depament;
		 public ImageView tag;
		 public ImageView iconAvatar;

	}

	/**
	 * Linear scan that stops at the first matching id, so later duplicates stay in the list;
	 * removing then breaking at once means no shifted index is ever read, and an unknown id
	 * triggers no refresh.
	 */
	public void delByID(String id){
		for (int i = 0; i < getCount(); i++) {
			TodosItem it = getItem(i);
			if(it.getId().equals(id)){
				this.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

}
