/*
 * Puts every item of every module stored by NetAppModule2DB into one grid, checked when its id is
 * in the set stored by AppMgrNeedShowDB. Taps flip the checks, and save writes the checked ids, in
 * grid order, as the new set and closes.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.galvaza.adapter.IconMgrAdapter;
import cn.com.galvaza.db.AppMgrNeedShowDB;
import cn.com.galvaza.db.NetAppModule2DB;
import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.AppModulesRun;

import com.norlevel.actbase.MyActBase;

import java.util.LinkedHashSet;

/**
 * 应用管理: every work-tab item with a check mark; a tap toggles it and "保存" stores the checked
 * ids, which the work tab shows.
 */
public class IconMgrAct extends MyActBase implements AdapterView.OnItemClickListener {
	private IconMgrAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		}, "应用管理", "保存");
		addViewFillInRoot(R.layout.act_appmgr);
		GridView grid = (GridView) findViewById(R.id.appGrid);
		adapter = new IconMgrAdapter(true);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		// An empty set shows every item, so every item starts checked.
		LinkedHashSet<Integer> has = AppMgrNeedShowDB.getInstance().getFromDB();
		for (AppModulesRun.AppModules m : NetAppModule2DB.getInstance().getFromDB()) {
			for (HomeItem it : m.getItems()) {
				it.setbCheck(has.isEmpty() || has.contains(it.getId()));
				adapter.addToListBack(it);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeItem it = adapter.getItem(position);
		// The toggle lives on the item itself, so save reads it back from the adapter's list.
		it.setbCheck(!it.getbCheck());
		adapter.notifyDataSetChanged();
	}

	private void save() {
		// The set keeps grid order and drops repeated ids; with nothing checked an empty set is
		// saved, which this screen shows next time as all checked.
		LinkedHashSet<Integer> set = new LinkedHashSet<Integer>();
		for (HomeItem it : adapter.getListRef()) {
			if (it.getbCheck()) {
				set.add(it.getId());
			}
		}
		AppMgrNeedShowDB.getInstance().saveToDB(set);
		finish();
	}
}
