/*
 * Shows the page at the intent's URL, under its TITLE, in a pull-to-refresh WebView with
 * JavaScript on. A pull down reloads the page. The client's onPageFinished then ends the refresh
 * indicator, so the indicator runs until the reload finishes. Pulling up does nothing.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshWebView;

/**
 * A web page (extras URL and TITLE) in a WebView; pulling down reloads it.
 */
public class WebViewRefreshAct extends HttpMyActBase implements PullToRefreshBase.OnRefreshListener2<WebView> {
	/**
	 * Kept as a field so the anonymous WebViewClient can end the refresh.
	 */
	private PullToRefreshWebView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(getIntent().getStringExtra("TITLE"));
		addViewFillInRoot(R.layout.act_browser_context);
		refreshView = (PullToRefreshWebView) findViewById(R.id.webview);
		refreshView.setOnRefreshListener(this);
		WebView web = refreshView.getRefreshableView();
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				refreshView.onRefreshComplete();
			}
		});
		web.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> view) {
		view.getRefreshableView().reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> view) {
	}
}
