/*
 * Loads every news channel from the server, highlights the ones stored earlier, lets a tap switch
 * a channel on or off, and on save stores only the highlighted ones, then closes.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import cn.com.galvaza.adapter.HorizontalAdapter;
import cn.com.galvaza.db.NewsChanelAddressDB;
import cn.com.galvaza.protocol.NewsChannelRun;
import cn.com.galvaza.protocol.NewsChannelRun.HSelectItem;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;

import java.util.List;
import java.util.Stack;

/**
 * The channel editor: every server channel, the chosen ones highlighted; a tap toggles one and
 * "保存" keeps the choice for the news strip.
 */
public class AddNewsAct extends HttpMyActBase {

	/**
	 * The request id of the channel list.
	 */
	private final int ID_CHANNEL = 1;
	private HorizontalAdapter adapter = new HorizontalAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The save handler goes through the adapter's items, so a stored channel the server no
		// longer lists is dropped from the new choice.
		addTextNav(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<HSelectItem> chosen = new Stack<HSelectItem>();
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i).getbSel()) {
						// The flag is cleared before storing, so stored items carry false. The
						// adapter's copy of the item is cleared too, but the screen closes next.
						chosen.add(adapter.getItem(i).setbSel(false));
					}
				}
				NewsChanelAddressDB.getInstance().saveToDB(chosen);
				finish();
			}
		}, "频道管理", "保存");
		addViewFillInRoot(R.layout.act_add_news);
		GridView grid = (GridView) findViewById(R.id.gridview1);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the model flag and redraws; the highlight follows getbSel().
				HSelectItem it = adapter.getItem(position);
				it.setbSel(!it.getbSel());
				adapter.notifyDataSetChanged();
			}
		});
		// The list stays empty until this result arrives.
		quickHttpRequest(ID_CHANNEL, new NewsChannelRun());
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		// On failure the grid stays empty, and a save then stores an empty choice.
		if (obj.isOK()) {
			List<HSelectItem> all = ((NewsChannelRun.NewsChannelResultBean) obj).getListData();
			List<HSelectItem> chosen = NewsChanelAddressDB.getInstance().getFromDB();
			// Marks each server channel whose id matches a stored one. For example, with server A,
			// B, C and stored B, D, only B is highlighted and D is not shown.
			for (HSelectItem it : all) {
				for (HSelectItem c : chosen) {
					if (c.getItemid().equals(it.getItemid())) {
						it.setbSel(true);
					}
				}
			}
			// Appended after the flags are set, so the first draw already shows the stored choice.
			adapter.addToListBack(all);
		}
	}
}
