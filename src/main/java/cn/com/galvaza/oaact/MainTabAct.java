/*
 * Sets up the six bottom tabs, each an Intent to its tab group, and listens for broadcasts that
 * switch tabs from elsewhere in the app. The receiver is registered in onCreate for the actions
 * StaticReflectUtils reports for this class and unregistered in onDestroy, so it lives as long as
 * the screen does. On ACTION_TAB2 it selects the schedule tab and clicks the 任务 page button inside
 * that group's current screen.
 */
package cn.com.galvaza.oaact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlevel.tab.ThreadLoginMainTabActivityBase;
import com.norlevel.utils.StaticReflectUtils;
import com.norlevel.utils.StaticReflectUtils.FilterAction;

/**
 * 主页: the bottom tabs, each hosting its tab group.
 */
public class MainTabAct extends ThreadLoginMainTabActivityBase {
	/**
	 * Sent by the work tab's "task" item: switch to the schedule tab, on its 任务 page.
	 */
	@FilterAction
	public static final String ACTION_TAB2 = "com.galvaza.sls.do.tab2";
	/**
	 * These tags are the keys for setCurrentTabByTag, so TAB11 must stay the tag of the schedule
	 * tab that the receiver switches to.
	 */
	public static final String TAB1 = "tab1", TAB11 = "tab11", TAB2 = "tab2", TAB3 = "tab3", TAB31 = "tab31", TAB4 = "tab4";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_TAB2.equals(intent.getAction())) {
				// The tab must be switched first, because only then does getCurrentActivity return
				// the schedule group that the next line casts to Tab11GroupAct.
				getTabHost().setCurrentTabByTag(TAB11);
				// the page buttons are in the group's child screen
				((Tab11GroupAct) getCurrentActivity()).getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab2).performClick();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_tab);
		addTab(TAB1, "消息", R.drawable.tab1_selector, Tab1GroupAct.class);
		addTab(TAB11, "日程", R.drawable.tab11_selector, Tab11GroupAct.class);
		addTab(TAB2, "工作", R.drawable.tab2_selector, Tab2GroupAct.class);
		addTab(TAB3, "分享", R.drawable.tab3_selector, Tab3GroupAct.class);
		addTab(TAB31, "通讯录", R.drawable.tab31_selector, Tab31GroupAct.class);
		addTab(TAB4, "个人信息", R.drawable.tab4_selector, Tab4GroupAct.class);
		IntentFilter filter = new IntentFilter();
		// The filter takes every action reported for this class, but onReceive acts only on
		// ACTION_TAB2.
		for (String action : StaticReflectUtils.getActionList(MainTabAct.class)) {
			filter.addAction(action);
		}
		// From API 33 on, registration must state whether other apps may send to the receiver;
		// here it is kept to this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void addTab(String tag, String label, int icon, Class<?> group) {
		TabHost host = getTabHost();
		// The icon above the label; the selector follows the tab's selected state.
		TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.nav_title_tab,
				host.getTabWidget(), false);
		indicator.setText(label);
		indicator.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		// The tag is the tab's key for setCurrentTabByTag, and the content Intent starts the group
		// activity inside the tab.
		host.addTab(host.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, group)));
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is released here, before super, so it does not
		// outlive the screen.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
