/*
 * Lets the user pick a target folder and move one file or folder into it. onCreate reads the item,
 * the starting folder id and the search type from the intent, then lists that folder's subfolders.
 * Tapping a row makes it the current folder and lists again. The nav button sends the move for
 * whatever folderId holds at the moment of the click. Both replies arrive in onHttpResult, told
 * apart by ID_LIST and ID_MOVE.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.com.galvaza.adapter.UFileMyAdapter;
import cn.com.galvaza.protocol.FileSearchRun;
import cn.com.galvaza.protocol.FileSearchRun.FileSearchResultBean;
import cn.com.galvaza.protocol.FileSearchRun.UFileItem;
import cn.com.galvaza.protocol.MoveDirRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase.Mode;
import com.norlevel.pulltorefresh.PullToRefreshListView;

/**
 * Picks the folder to move extra "UFileItem" into, within extra "srchType", browsing from extra
 * "folderId"; a folder row opens it in place, "移动到此" moves the item there.
 */
public class USelectAct extends HttpMyActBase implements OnItemClickListener {
	/**
	 * Request ids given to quickHttpRequest and handed back as the id argument of onHttpResult.
	 */
	private static final int ID_LIST = 1, ID_MOVE = 2;
	private UFileMyAdapter adapter = new UFileMyAdapter();
	private UFileItem it;
	/**
	 * The folder being browsed; each row tap changes it, and both the list request and the move
	 * read it.
	 */
	private String folderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = (UFileItem) getIntent().getSerializableExtra("UFileItem");
		folderId = getIntent().getStringExtra("folderId");
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickHttpRequest(ID_MOVE, new MoveDirRun(it.getId(), folderId,
						it.isFloder() ? "folder" : "file"));
			}
		}, "移动到", "移动到此");
		addViewFillInRoot(R.layout.act_u_select_refresh);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.refreshListView);
		list.setMode(Mode.PULL_FROM_START);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(ID_LIST, new FileSearchRun(getIntent().getStringExtra("srchType"),
				folderId, 1, ""));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so adapter item i sits at position i+1:
		// position 1 maps to item 0. Positions past getCount() are ignored.
		if (position < 1 || position > adapter.getCount()) {
			return;
		}
		UFileItem f = adapter.getItem(position - 1);
		folderId = f.getId();
		addTextNav(f.getName());
		onRefresh();
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (!obj.isOK()) {
			showToast(obj.getMsg());
		} else if (id == ID_MOVE) {
			setResult(RESULT_OK);
			finish();
		} else {
			FileSearchResultBean o = (FileSearchResultBean) obj;
			// Only the result's folders reach the adapter, each with its folder flag set first.
			for (UFileItem f : o.getFolders()) {
				f.setFloder(true);
			}
			adapter.replaceListRef(o.getFolders());
		}
	}
}
