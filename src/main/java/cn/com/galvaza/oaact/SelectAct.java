/*
 * Shows the comma-separated choices from the DATA extra as a fixed list and returns the tapped one
 * as a SelectItem. Pulling is disabled because the list never reloads.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.com.galvaza.entity.SelectItem;

import com.norlevel.actbase.MyActBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * Single choice from the comma-separated DATA extra under TITLE; a tap returns "SelectItem" with
 * the row index as id and the row text.
 */
public class SelectAct extends MyActBase implements AdapterView.OnItemClickListener {
	private String[] rows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(getIntent().getStringExtra("TITLE"));
		addViewFillInRoot(R.layout.act_select);
		// DATA must be present. Java's split drops trailing empty pieces, so "a,b," gives two
		// rows.
		rows = getIntent().getStringExtra("DATA").split(",");
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_select_item, R.id.text, rows));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectItem it = new SelectItem();
		// Each row sits one position past its array index. With DATA "a,b,c", tapping position 2
		// returns id 1 and text "b".
		it.setId(position - 1);
		it.setText(rows[position - 1]);
		Intent data = new Intent();
		data.putExtra("SelectItem", it);
		setResult(RESULT_OK, data);
		finish();
	}
}
