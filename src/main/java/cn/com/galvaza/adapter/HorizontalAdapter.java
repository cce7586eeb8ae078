/*
 * Shows horizontal channel tabs, drawing the selected one larger and in a highlight color and the
 * rest at normal size.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.NewsChannelRun.HSelectItem;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class HorizontalAdapter extends MyAdapterBaseAbs<HSelectItem> {

	class Holder {
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_horizontal_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HSelectItem it = getItem(position);
		holder.text.setText(it.getName());
		if (it.getbSel()) {
			holder.text.setTextColor(0xFF40B1EB);
			holder.text.setTextSize(20);
		} else {
			holder.text.setTextColor(0xFF333333);
			holder.text.setTextSize(14);
		}
		return convertView;
	}

	/**
	 * Selects the item whose id matches and clears the others in list order. Example: with items
	 * A, B, C, A selected and C chosen, A and B are cleared, C is set, and the rows are redrawn.
	 * If the match is already selected, the loop returns early and skips the second redraw.
	 */
	public void setHSelectItemSel(HSelectItem h) {
		notifyDataListSetChanged();
		for (int i = 0; i < getCount(); i++) {
			HSelectItem it = getItem(i);
			if (it.getItemid().equals(h.getItemid())) {
				if (!it.getbSel()) {
					it.setbSel(true);
				} else {
					return;
				}

			} else {
				it.setbSel(false);
			}
		}
		notifyDataListSetChanged();
	}

	/**
	 * Selects the first item and clears the rest. Returns that item, or null for an empty list.
	 */
	public HSelectItem setHSelectItemDefSel() {
		HSelectItem defIt = null;
		for (int i = 0; i < getCount(); i++) {
			HSelectItem it = getItem(i);
			if (i== 0) {
				it.setbSel(true);
				defIt=it;
			} else {
				it.setbSel(false);
			}
		}
		notifyDataListSetChanged();
		return defIt;
	}
}
