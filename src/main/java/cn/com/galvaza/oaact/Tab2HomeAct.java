/*
 * Builds the work tab: a top grid of up to four most-clicked app icons and, below it, one labelled
 * icon grid per app module. Module lists come from a network request and are saved through
 * NetAppModule2DB, and the module grids are rebuilt from that store, not from the response, so a
 * resume can redraw them without a request. Every grid shares one click handler, which stores the
 * tapped item for the top grid and then opens a web page or a screen chosen by the item's name.
 * The show filter from AppMgrNeedShowDB is applied on each rebuild.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvaza.adapter.IconMgrAdapter;
import cn.com.galvaza.db.AppAwaysMgrDB2;
import cn.com.galvaza.db.AppMgrNeedShowDB;
import cn.com.galvaza.db.NetAppModule2DB;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.protocol.AppModulesRun;
import cn.com.galvaza.protocol.LURLInterface;

import com.norlevel.ioscalendar.CalendarAct;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.tab.HttpMyActTabChildBase;
import com.norlevel.view.MyGridView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Stack;

public class Tab2HomeAct extends HttpMyActTabChildBase
		implements
			AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the organization name is empty a fixed title is used instead; the 管理 text button
		// opens the icon manager.
		String title=DataInstance.getInstance().getUserBody().getOrganizationName();
		if(StringUtils.isEmpty(title)){
			title="工作";
		}
		addTextNav(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startIconMgr();
					}
				}, title, "管理");
		hideBackNav();
		// The layout must be added before li and the grids are looked up. li must also be set
		// before onRefresh, because the request's result rebuilds the module grids into li.
		addViewFillInRoot(R.layout.act_tab2);
		li = (LinearLayout) findViewById(R.id.li);
		initViews();
		onRefresh();
	}

	@Override
	protected void onRefresh() {
		quickHttpRequest(16, new AppModulesRun());
		hideLoading();
	}

	private void startIconMgr() {
		Intent it = new Intent(this, IconMgrAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (16 == id) {
			if (obj.isOK()) {
				AppModulesRun.AppModulesResultBean o = (AppModulesRun.AppModulesResultBean) obj;
				List<AppModulesRun.AppModules> ls = o.getListData();
				// The grids are then rebuilt from the stored copy rather than from ls itself.
				NetAppModule2DB.getInstance().saveToDB(ls);
				initLocalViews();
			} else {
				showToast(obj.getMsg());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the tab, so both the top grid and the module grids match what
		// the local stores hold now. adapter0 exists by this point because onCreate runs first.
		awalyShow();
		initLocalViews();
	}

	private void initViews() {
		grid0 = (MyGridView) findViewById(R.id.grid0);
		adapter0 = new IconMgrAdapter(false);
		grid0.setAdapter(adapter0);
		grid0.setOnItemClickListener(this);
	}

	private LinearLayout li;
	/**
	 * Parallel arrays indexed by module position. An entry stays null when its module has no item
	 * left after filtering.
	 */
	private MyGridView[] myGride;
	private IconMgrAdapter[] adapterlst;

	private void initLocalViews() {
		List<AppModulesRun.AppModules> ls = NetAppModule2DB.getInstance().getFromDB();
		// Rebuilds from scratch on each call: old rows are removed and both arrays are reallocated
		// to the module count.
		li.removeAllViews();
		final int n = ls.size();
		myGride = new MyGridView[n];
		adapterlst = new IconMgrAdapter[n];
		for (int i = 0; i < n; i++) {
			AppModulesRun.AppModules it = ls.get(i);
			// Filtering happens before the size check, so a module whose items are all hidden gets
			// no row.
			tryRemoveHomeItemInit(it.getItems());
			if(it.getItems().size()>0){
			View v = getLayoutInflater(R.layout.adapter_item_tab2);
			li.addView(v, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			myGride[i] = (MyGridView) v.findViewById(R.id.appGrid);
			adapterlst[i] = new IconMgrAdapter(false);
			myGride[i].setAdapter(adapterlst[i]);
			myGride[i].setOnItemClickListener(this);
			TextView applabel=(TextView) v.findViewById(R.id.applabel);
			applabel.setText(it.getLabel());
			adapterlst[i].replaceListRef(it.getItems());
			}
		}
	}
	
	/**
	 * Keeps only items whose id is in the stored show set and removes the rest from lst itself. An
	 * empty set means no filtering at all. Walking from the end keeps the unvisited indexes valid
	 * after a removal. Example: set {2, 5} and ids [1, 2, 5] leave [2, 5].
	 */
	private void tryRemoveHomeItemInit(List<HomeItem> lst) {
		LinkedHashSet<Integer> has = AppMgrNeedShowDB.getInstance()
				.getFromDB();
		if (!has.isEmpty()) {
			for (int i = lst.size() - 1; i >= 0; i--) {
				HomeItem it = lst.get(i);
				if (!has.contains(it.getId())) {
					lst.remove(i);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is read from the clicked grid, so one handler serves grid0 and every module
		// grid.
		IconMgrAdapter adapter=(IconMgrAdapter) parent.getAdapter();
		HomeItem it = adapter.getItem(position);
		if (it != null) {
			// Puts the tapped item into the store that awalyShow reads to fill the top grid.
			AppAwaysMgrDB2.getInstance().add2DB(it);
		}
		// Items of type web open their link in a web view; all other items are routed by name.
		if (it.getType().equals("web")) {
			startWebAct(it.getLabel(), it.getLinkUrl());
		} else {
			switch (it.getName()) {
				// news and notice open the same screen, with content type codes 1 and 2.
				case "news":
					startNewsActt(it,1);
					break;
				case "notice":
					startNewsActt(it,2);
					break;
				case "calendar":
					startCalendarAct();
					break;
				case "file":
					startUAct();
					break;
				case "task":
					// task opens no screen here; it only sends this broadcast action.
					sendBroadcast(new Intent("com.galvaza.sls.do.tab2"));
					break;
				case "salaryquery":
					break;
				case "email":
					startEmailListAct();
					break;
				case "addresslist":
					startFriendsAct();
					break;
				case "survey":
					break;
				case "chatter":
					Intent shareIntent = new Intent(this, ShareAct.class);
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(shareIntent);
					break;
				case "wftasks":
					Intent todosIntent = new Intent(this, TodosAct.class);
					todosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(todosIntent);
					break;
				
				case "meetingroom":
					startMeetingOrderCalendarAct();
					break;
				case "log":
					startReportAct();
					break;
				case "meeting":
					startMeetingCalendarAct();
					break;
				case "recordAccount":
					startReimburseAct();
					break;
				case "baoXiao":
					startReimburseAct();
					break;
				case "checkIn":
					startCheckInAddressAct();
					break;
				case "attendCheck":
					startCheckInAct();
					break;

				default:
					break;
			}
		}
	}

	private void startReimburseAct() {
		Intent it = new Intent(this, ReimburseAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startReportAct() {
		Intent it = new Intent(this, ReportAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startMeetingCalendarAct() {
		Intent it = new Intent(this, MeetingCalendarAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startMeetingOrderCalendarAct() {
		Intent it = new Intent(this, MeetingOrderCalendarAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startCheckInAddressAct() {
		Intent it = new Intent(this, CheckInAddressAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startCheckInAct() {
		Intent it = new Intent(this, CheckInAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startUAct() {
		Intent it = new Intent(this, UAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startWebAct(String title, String url) {
		Intent it = new Intent(this, WebViewRefreshAct.class);
		it.putExtra("TITLE", title);
		// The raw link goes through LURLInterface.Create before it is sent as the URL extra.
		it.putExtra("URL", LURLInterface.Create(url));
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startNewsActt(HomeItem it,int contentTypeCode) {
		// Gathers the news items of every module adapter in module order. Stack is Serializable,
		// so the Serializable overload of putExtra carries it.
		Stack<HomeItem> ls=new Stack<>();
		for(int i=0;i<adapterlst.length;i++){
			// modules without visible items have no adapter
			if(adapterlst[i]!=null){
				ls.addAll(adapterlst[i].getNewsItemList());
			}
		}
		Intent intent = new Intent(this, NewsAct.class);
		intent.putExtra("NEWSLIST", ls);
		intent.putExtra("HomeItem", it);
		intent.putExtra("contentTypeCode", contentTypeCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void startEmailListAct() {
		Intent it = new Intent(this, EmailAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startFriendsAct() {
		Intent it = new Intent(this, AddressAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void startCalendarAct() {
		Intent it = new Intent(this, CalendarAct.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	private void awalyShow() {
		// The adapter is cleared first, so the top grid never keeps items from an earlier resume.
		adapter0.clear();
		List<HomeItem> ls = AppAwaysMgrDB2.getInstance().getFromDB();
		if (ls.isEmpty()) {
			findViewById(R.id.todo).setVisibility(View.GONE);
		} else {
			findViewById(R.id.todo).setVisibility(View.VISIBLE);
			// Sorts by click count, highest first, and then adds at most four items. Example:
			// counts 3, 9, 1 and 7 give 9, 7, 3, 1; with six stored items only the first four are
			// shown.
			Collections.sort(ls, new Comparator<HomeItem>() {
				@Override
				public int compare(HomeItem lhs, HomeItem rhs) {
					int c1 = lhs.getClickCount();
					int c2 = rhs.getClickCount();
					return c2 - c1;
				}
			});
			for (int i = 0; i < Math.min(4, ls.size()); i++) {
				HomeItem it = ls.get(i);
				adapter0.addToListBack(it);
			}
		}
	}

	/**
	 * Top grid of most-clicked items, filled by awalyShow. Its adapter is created once, in
	 * initViews.
	 */
	private MyGridView grid0;
	private IconMgrAdapter adapter0;
}
