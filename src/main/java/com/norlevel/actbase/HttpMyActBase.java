package com.norlevel.actbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.LoginAct;
import cn.com.galvaza.oaact.R;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.HttpRunBase;
import com.norlevel.protocolbase.HttpThread;
import com.norlevel.protocolbase.IResultCode;
import com.norlevel.pulltorefresh.PullToRefreshBase;

/**
 * A screen that makes requests: starts them by id with a loading indicator, and gets each result
 * on the main thread in onHttpResult. A stale session (401) goes back to the login screen.
 */
public class HttpMyActBase extends MyActBase implements HttpThread.IThreadResultListener {
	private IHttpThreadListUtils httpUtils;
	private View loadingView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, so requests can only be made after onCreate.
		httpUtils = new HttpThreadListUtils(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelled threads do not deliver, so no result reaches this screen once it is destroyed.
		httpUtils.removeAll();
		super.onDestroy();
	}

	public void quickHttpRequest(int id, HttpRunBase run) {
		quickHttpRequest(id, run, null);
	}

	public void quickHttpRequest(int id, HttpRunBase run, Object requestObj) {
		httpUtils.quickHttpRequest(id, run, requestObj);
		// Called per request. showLoadingView adds the view only once.
		showLoadingView();
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// After HttpThreadListUtils has dropped the id, this removes and cancels nothing.
		httpUtils.removeHttpThread(id);
		// The indicator and any pull-to-refresh end once no request is left.
		if (httpUtils.isEmpty()) {
			hideLoading(true);
		}
		// A null obj is not a 401. It goes to onHttpResult like any other result.
		if (obj != null && obj.getCode() == IResultCode.CODE_401) {
			// The other pending results of this screen are dropped with it.
			httpUtils.removeAll();
			DataInstance.getInstance().setNull2DBWithOutAccount();
			Intent intent = new Intent(this, LoginAct.class);
			// Clearing the task keeps back from returning to screens of the old session.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// A 401 never reaches onHttpResult; the screen is finishing.
		onHttpResult(id, obj, requestObj);
	}

	/**
	 * The result of request id; the base shows the message of a failed one.
	 */
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// A null result shows nothing here. Subclasses must allow for null themselves.
		if (obj != null && !obj.isOK()) {
			showToast(obj.getMsg());
		}
	}

	/**
	 * An empty hook for subclasses.
	 */
	protected void onRefresh() {
	}

	public void hideLoading() {
		hideLoading(false);
	}

	/**
	 * Hides the loading indicator; with bAll, also ends every pull-to-refresh of the screen.
	 */
	public void hideLoading(boolean bAll) {
		// A view with no parent is not showing, so nothing is removed.
		if (loadingView != null && loadingView.getParent() != null) {
			((ViewGroup) loadingView.getParent()).removeView(loadingView);
		}
		if (bAll) {
			// Walks the whole content tree. A refresh view nested at any depth is ended.
			completeRefresh(findViewById(android.R.id.content));
		}
	}

	/**
	 * The "暂无数据" view, inflated once.
	 */
	public View getEmptyView() {
		if (emptyView == null) {
			// Inflated once and reused, so it must be removed before it is added elsewhere.
			emptyView = getLayoutInflater(R.layout.empty);
		}
		return emptyView;
	}

	public void removeEmptyView() {
		if (emptyView != null && emptyView.getParent() != null) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
	}

	private void showLoadingView() {
		if (loadingView == null) {
			loadingView = getLayoutInflater(R.layout.loading_toast);
		}
		// A view that already has a parent cannot be added again; Android throws if it is.
		if (loadingView.getParent() == null) {
			// Over the content, centred; the content frame of the window is a FrameLayout.
			((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	private static void completeRefresh(View v) {
		// No else: a refresh view that is also a ViewGroup still has its children walked.
		if (v instanceof PullToRefreshBase) {
			((PullToRefreshBase<?>) v).onRefreshComplete();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				completeRefresh(g.getChildAt(i));
			}
		}
	}
}
