// Stand-in for the ExpandPopTabView library's one-level list (package moved to com.expandtab; not on a
// registry): the popup content of an ExpandPopTabView tab, a single-choice list of KeyValueBean.
package com.expandtab;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PopOneListView extends LinearLayout {
	private final ListView listView;
	private List<KeyValueBean> data = new ArrayList<KeyValueBean>();
	private String defaultValue;
	private ExpandPopTabView expandPopTabView;
	private OnSelectListener listener;

	public PopOneListView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyValueBean bean = data.get(position);
				listView.setItemChecked(position, true);
				// label the tab with the choice, then close its popup
				if (expandPopTabView != null) {
					expandPopTabView.setToggleButtonText(bean.getValue());
					expandPopTabView.onExpandPopView();
				}
				if (listener != null)
					listener.getValue(bean.getKey(), bean.getValue());
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Marks the item whose value (the shown text) equals value as selected.
	 */
	public void setDefaultSelectByValue(String value) {
		defaultValue = value;
		checkDefault();
	}

	public void setCallBackAndData(List<KeyValueBean> list, ExpandPopTabView view, OnSelectListener l) {
		data = list;
		expandPopTabView = view;
		listener = l;
		List<String> values = new ArrayList<String>();
		for (KeyValueBean bean : list)
			values.add(bean.getValue());
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, values));
		checkDefault();
	}

	private void checkDefault() {
		for (int i = 0; i < data.size(); i++) {
			if (defaultValue != null && defaultValue.equals(data.get(i).getValue())) {
				listView.setItemChecked(i, true);
				return;
			}
		}
	}

	public interface OnSelectListener {
		void getValue(String key, String value);
	}
}
