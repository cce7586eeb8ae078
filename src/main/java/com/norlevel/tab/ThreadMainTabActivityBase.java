/*
 * Keeps the tab host registered as a live activity from onCreate to onDestroy and sends its HTTP
 * requests through a helper that has this activity as its result listener. The helper is created
 * in onCreate, so quickHttpRequest works only after that. onDestroy tells the helper to remove all
 * requests before the activity is unregistered.
 */
package com.norlevel.tab;

import android.app.TabActivity;
import android.os.Bundle;

import com.norlevel.actbase.HttpThreadListUtils;
import com.norlevel.actbase.IHttpThreadListUtils;
import com.norlevel.actbase.MyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.HttpRunBase;
import com.norlevel.protocolbase.HttpThread;

/**
 * The tab host: hosts the tab groups and is the HTTP listener of its own requests.
 */
public abstract class ThreadMainTabActivityBase extends TabActivity implements HttpThread.IThreadResultListener {
	private IHttpThreadListUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActBase.addLiveAct(this);
		httpUtils = new HttpThreadListUtils(this);
	}

	@Override
	protected void onDestroy() {
		httpUtils.removeAll();
		MyActBase.removeLiveAct(this);
		super.onDestroy();
	}

	protected void quickHttpRequest(int id, HttpRunBase run) {
		httpUtils.quickHttpRequest(id, run);
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A subclass that overrides this needs to call super so the finished id is still dropped
		// from the helper.
		httpUtils.removeHttpThread(id);
	}
}
