/*
 * Turns a scanned code into a web page: an empty scan shows a toast and closes, otherwise the
 * scanned text plus the ID extra becomes a URL, with the session token added when it targets the
 * app's server, and opens in a web view screen.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.zxing.CaptureActivity;

public class CaptureAct extends CaptureActivity {
	
	private String code = "";

	private String id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// The launching intent must carry an ID extra, which is appended to every scanned code.
		id = intent.getExtras().getString("ID");
	}
	
	@Override
	protected void onCaptureCodeEvent(String code) {
		this.code = code;
		if (ParamsCheckUtils.isNull(code)) {
			showToast("内容为空");
			finish();
		} else {
			String tokenid = DataInstance.getInstance().getToken();
			// For example, a code ending "?id=" with ID "7" gives "...?id=7".
			String url = code + id;
			// the session key goes only to the app's own server
			if (url.startsWith(LURLInterface.Create("")))
				url += "&sessionKey=" + tokenid;
			Intent intent = new Intent(this, WebViewRefreshAct.class);
			intent.putExtra("URL", url);
			intent.putExtra("TITLE", "二维码的结果");
			startActivity(intent);
			// The scanner closes after handing off, so going back skips it.
			finish();
		}
	}

	@Override
	protected void onHttpResult(int requesttype, HttpResultBeanBase result,
			Object paramObject) {
		finish();
	}
}
