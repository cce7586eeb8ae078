/*
 * Opens the scanned code as a URL in WebViewRefreshAct, titled as a scan result. An empty scan
 * shows a toast and closes. The stored session token is appended only when the URL starts with the
 * app server's base address.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.zxing.CaptureActivity;

public class HomeCaptureAct extends CaptureActivity {
	private String code = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCaptureCodeEvent(final String code) {
		this.code = code;
		if (ParamsCheckUtils.isNull(code)) {
			showToast("内容为空");
			finish();
		} else {
			String token = DataInstance.getInstance().getToken();
			String url = this.code;
			// the session key goes only to the app's own server
			if (url.startsWith(LURLInterface.Create("")))
				url += "&sessionKey=" + token;
			Intent i = new Intent(this, WebViewRefreshAct.class);
			i.putExtra("URL", url);
			i.putExtra("TITLE", "二维码的结果");
			startActivity(i);
			// Finishing after startActivity takes the scanner off the back stack, so leaving the
			// web page does not return to the camera.
			finish();
		}
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// Any HTTP result closes the screen, whatever the id or payload.
		finish();
	}

}
