package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

/**
 * Picked people as grid cells (avatar and name), followed by one "add" cell that opens the
 * picker; getCount() counts that cell, getListRef() holds only the people.
 */
public class SelectPersonGridAdapter extends MyImgAdapterBaseAbs<UnitandaddressItem> {

	@Override
	public int getCount() {
		// One extra cell for "add". With 3 people the grid has 4 cells: positions 0..2 are people
		// and 3 is the add cell.
		return super.getCount() + 1;
	}

	/** The add cell is the last one. */
	public boolean isImgShow(int position) {
		// Compared with the people count, so with an empty list position 0 is the add cell.
		return position == getListRef().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selectperson_item, null);
		ImageView icon = (ImageView) v.findViewById(R.id.iconAvatar);
		TextView name = (TextView) v.findViewById(R.id.name);
		if (isImgShow(position)) {
			icon.setImageResource(R.drawable.ic_add);
			name.setText("添加");
		} else {
			// Only reached for positions below the people count, so getItem stays in range.
			UnitandaddressItem it = getItem(position);
			name.setText(it.GET_USER_NAME());
			getAsyncAvatar(icon, LURLInterface.GET_AVATAR(it.getUserId()), it.GET_USER_NAME());
		}
		return v;
	}
}
