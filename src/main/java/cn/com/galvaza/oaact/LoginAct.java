/*
 * Checks the typed name and password, sends LoginRun, and on a successful result saves the user in
 * DataInstance. The name and password ride along with the request and come back as requestObj, so
 * the values saved are exactly the ones sent. After a successful login the screen always finishes
 * with RESULT_OK, and it opens MainTabAct first only when no caller is waiting for its result.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LoginRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.utils.ParamsCheckUtils;

/**
 * 登录: sends LoginRun and stores the user. Started for a result (ID_LOGIN of the tab host) it
 * returns RESULT_OK, otherwise it opens the main tabs.
 */
public class LoginAct extends HttpMyActBase implements View.OnClickListener {
	/**
	 * Only results carrying this id are handled here; results with any other id go to the base
	 * class.
	 */
	private final int ID_LOGIN = 11;
	private EditText nameEdit;
	private EditText pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("登录");
		addViewFillInRoot(R.layout.act_login);
		nameEdit = (EditText) findViewById(R.id.usr_name_edit);
		pwdEdit = (EditText) findViewById(R.id.usr_pwd_edit);
		// Logout keeps the name, so it is offered again.
		String name = DataInstance.getInstance().getName();
		if (!ParamsCheckUtils.isNull(name)) {
			nameEdit.setText(name);
		}
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// Unlike the name, the password is not trimmed before the empty check or before it is
		// sent.
		String pwd = pwdEdit.getText().toString();
		if (ParamsCheckUtils.isNull(name)) {
			showToast("请输入用户名");
			return;
		}
		if (ParamsCheckUtils.isNull(pwd)) {
			showToast("请输入密码");
			return;
		}
		quickHttpRequest(ID_LOGIN, new LoginRun(name, pwd), new String[] { name, pwd });
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		if (id != ID_LOGIN) {
			super.onHttpResult(id, obj, requestObj);
			return;
		}
		if (!obj.isOK()) {
			showToast(obj.getMsg());
			return;
		}
		// Index 0 is the name and index 1 the password, in the order onClick built the array.
		String[] user = (String[]) requestObj;
		DataInstance.getInstance().saveUser(user[0], user[1], (LoginRun.LoginResultBean) obj);
		// A null calling activity means a plain startActivity launch, so no caller will take the
		// result and the main tabs must be opened here.
		if (getCallingActivity() == null) {
			startActivity(new Intent(this, MainTabAct.class));
		}
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
