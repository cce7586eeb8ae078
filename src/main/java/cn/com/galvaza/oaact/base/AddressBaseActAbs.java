package cn.com.galvaza.oaact.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.oaact.R;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * A contact list screen: a search entry over a pull-to-refresh list of FriendsBaseAdapter rows.
 * Subclasses give the adapter, fill it in onRefresh and handle the row taps (onItemClick, whose
 * position counts the list header) and the search tap (onClick).
 */
public abstract class AddressBaseActAbs extends HttpMyActBase implements AdapterView.OnItemClickListener, View.OnClickListener {
	protected PullToRefreshListView refreshListView;
	@SuppressWarnings("rawtypes")
	protected FriendsBaseAdapter adapterFriends;

	/**
	 * The adapter of the list, asked for once in onCreate.
	 */
	@SuppressWarnings("rawtypes")
	protected abstract FriendsBaseAdapter onGetFriendsAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewFillInRoot(R.layout.act_select_person_base);
		// The layout must be added first, or these lookups find no view.
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		// Both directions: subclasses reload or page on either pull.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Runs inside the subclass's call to super.onCreate. It may use only fields that already
		// exist then, such as field initialisers, not ones the subclass sets after that call.
		adapterFriends = onGetFriendsAdapter();
		refreshListView.setAdapter(adapterFriends);
		refreshListView.setOnItemClickListener(this);
		findViewById(R.id.queryBtn).setOnClickListener(this);
	}
}
