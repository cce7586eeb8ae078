/*
 * Lets the user change the mobile number. The nav button checks the input and sends it, and a
 * successful reply writes the same number into the stored user record before the screen closes.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.ChangMobileRun;
import cn.com.galvaza.protocol.LoginRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;

/**
 * 修改手机号: sends the new number with ChangMobileRun and keeps it in the signed-in user.
 */
public class ChangeMobileAct extends HttpMyActBase {
	private static final int ID_MOBILE = 1;
	private EditText mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String m = mobile.getText().toString().trim();
				if (ParamsCheckUtils.isNull(m)) {
					showToast("请输入手机号");
					return;
				}
				// The trimmed number rides along as the request tag, so the result handler saves
				// what was sent, not whatever is in the field later.
				quickHttpRequest(ID_MOBILE, new ChangMobileRun(m), m);
			}
		}, "修改手机号", "确定");
		addViewFillInRoot(R.layout.act_change_mobile);
		mobile = (EditText) findViewById(R.id.mobile);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// The base handler sees every response first; this class acts only on success with a
		// signed-in user present.
		super.onHttpResult(id, obj, requestObj);
		LoginRun.LoginResultBean user = DataInstance.getInstance().getUserBody();
		if (obj != null && obj.isOK() && user != null) {
			user.setMobile((String) requestObj);
			DataInstance.getInstance().saveUser(user);
			showToast(obj.getMsg());
			finish();
		}
	}
}
