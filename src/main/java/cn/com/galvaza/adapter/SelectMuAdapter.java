/*
 * Shows each SelectMuItem's text in a row and a tick beside the items whose getBsel() is true;
 * rows are built by getView from the adapter's items.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.entity.SelectMuItem;
import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

/**
 * Rows of SelectMuAct: the text, with a tick shown on the chosen ones.
 */
public class SelectMuAdapter extends MyAdapterBaseAbs<SelectMuItem> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Both the text and the tick are set again below, so no
		// state from its last item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_mu_item, parent, false);
		}
		SelectMuItem it = getItem(position);
		((TextView) convertView.findViewById(R.id.text)).setText(it.getText());
		// INVISIBLE rather than GONE keeps the tick's space, so the text stays in line whether or
		// not the row is chosen.
		convertView.findViewById(R.id.select_check).setVisibility(it.getBsel() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
