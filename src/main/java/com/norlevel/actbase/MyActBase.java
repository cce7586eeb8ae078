package com.norlevel.actbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.galvaza.oaact.R;

import com.norlevel.utils.StaticReflectUtils;
import com.norlevel.utils.StaticReflectUtils.FilterAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: a title bar (back, title, optional right button) over a content container, and a
 * broadcast receiver for the app's actions.
 */
public class MyActBase extends Activity {
	// Actions that screens broadcast to each other; a subclass may add its own @FilterAction
	// constants.
	@FilterAction
	public static final String ACTION_SHARE = "com.galvaza.sls.do.u.setting.share_action";
	@FilterAction
	public static final String ACTION_SHARE_COMM = "com.galvaza.sls.do.u.setting.share_action_comm";
	@FilterAction
	public static final String ACTION_CREATE_CALENDAR = "com.galvaza.sls.do.u.createcalendar";
	@FilterAction
	public static final String ACTION_DEL_CALENDAR = "com.galvaza.sls.do.u.delcalendar";
	@FilterAction
	public static final String ACTION_USER_SEL = "com.galvaza.sls.usersel.action";

	// Live activities of the app (screens, groups, tab host), so that exit can close them all.
	private static final List<Activity> liveActs = new ArrayList<Activity>();

	private ViewGroup rootContent;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBroadcastReceiverListener(context, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so liveActs only holds activities that have
		// not been destroyed.
		addLiveAct(this);
		setContentView(R.layout.form_base);
		rootContent = (ViewGroup) findViewById(R.id.root);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		IntentFilter filter = new IntentFilter();
		// getActionList reads declared fields only, so each class up to this one is read.
		for (Class<?> cls = getClass(); cls != null && MyActBase.class.isAssignableFrom(cls); cls = cls.getSuperclass()) {
			for (String action : StaticReflectUtils.getActionList(cls)) {
				// A subclass and a parent may declare the same action; each one is added to the
				// filter once.
				if (!filter.hasAction(action)) {
					filter.addAction(action);
				}
			}
		}
		// From Android 13 the receiver must say whether it is exported; not exported, only this
		// app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		removeLiveAct(this);
		super.onDestroy();
	}

	/**
	 * Called for each action the screen listens to; the base does nothing.
	 */
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
	}

	public void addTextNav(String title) {
		((TextView) findViewById(R.id.titleNav)).setText(title);
	}

	/**
	 * Sets the title and shows the right button with its text and listener.
	 */
	public void addTextNav(View.OnClickListener rightClick, String title, String rightText) {
		addTextNav(title);
		TextView right = (TextView) findViewById(R.id.rightBtn);
		right.setText(rightText);
		right.setOnClickListener(rightClick);
		right.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the screen's layout into the content container, filling it.
	 */
	public void addViewFillInRoot(int layoutId) {
		// The container is passed but not attached, so the layout's own params resolve against it;
		// the MATCH_PARENT params below replace them.
		View v = LayoutInflater.from(this).inflate(layoutId, rootContent, false);
		rootContent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates a layout without a parent.
	 */
	public View getLayoutInflater(int layoutId) {
		// With no parent, the layout_* attributes of the layout's root view are ignored.
		return LayoutInflater.from(this).inflate(layoutId, null);
	}

	public void showToast(String msg) {
		// A null message shows an empty toast.
		Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	public static void addLiveAct(Activity act) {
		// One entry per activity, so a single remove always takes it out of the list again.
		if (!liveActs.contains(act)) {
			liveActs.add(act);
		}
	}

	public static void removeLiveAct(Activity act) {
		liveActs.remove(act);
	}

	/**
	 * Finishes every live activity, newest first.
	 */
	public static void finishAllAct() {
		// Works on a copy, because each finished activity removes itself from liveActs in
		// onDestroy.
		List<Activity> acts = new ArrayList<Activity>(liveActs);
		for (int i = acts.size() - 1; i >= 0; i--) {
			// Activities that are already finishing are skipped.
			if (!acts.get(i).isFinishing()) {
				acts.get(i).finish();
			}
		}
	}
}
