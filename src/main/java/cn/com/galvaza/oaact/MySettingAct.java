/*
 * The about row opens AboutAct, and any other click (here only the logout button) shows an
 * ExitDialog. On confirmation it logs out of RongIM, clears the stored session and IM token,
 * closes every open activity and starts SplashAct afresh.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;

import com.norlevel.actbase.MyActBase;
import com.norlevel.view.ConfirmDialog;
import com.norlevel.view.ExitDialog;

import io.rong.imkit.RongIM;

/**
 * 设置: about, and logout (注销登陆) in the same order as the profile tab's.
 */
public class MySettingAct extends MyActBase implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("设置");
		addViewFillInRoot(R.layout.act_mysetting);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.loginout_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.about) {
			startActivity(new Intent(this, AboutAct.class));
			return;
		}
		ExitDialog pop = new ExitDialog(this, null);
		pop.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
			@Override
			public void onOKItem(Object data) {
				RongIM.getInstance().logout();
				// Keeps the stored name but writes null for the other two saved values.
				DataInstance.getInstance().saveUser(DataInstance.getInstance().getName(), null, null);
				DataInstance.getInstance().setNull();
				IMTokenDB.getInstance().saveToDB("");
				// Every open activity is closed first, so the splash screen starts with no screens
				// of the old session behind it.
				finishAllAct();
				Intent intent = new Intent(MySettingAct.this, SplashAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		pop.show();
	}
}
