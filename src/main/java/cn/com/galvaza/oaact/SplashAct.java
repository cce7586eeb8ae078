package cn.com.galvaza.oaact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.com.galvaza.db.DBVerXml;
import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;

/**
 * 启动页: goes to the main tabs when a user is stored, else to the login screen.
 */
public class SplashAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		// Runs before the next screen starts, so a token dropped here is gone before that screen
		// runs.
		checkDBVer();
		Class<?> next = DataInstance.getInstance().isLogin() ? MainTabAct.class : LoginAct.class;
		startActivity(new Intent(this, next));
		// Finishing keeps the splash out of the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * A new app version drops the cached IM token, then stores the version.
	 */
	private void checkDBVer() {
		int ver = 0;
		try {
			// When the lookup throws, ver stays 0 and is compared as 0.
			ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		DBVerXml db = new DBVerXml();
		// Any difference clears the token, a lower version as well as a higher one.
		if (db.getVer() != ver) {
			IMTokenDB.getInstance().saveToDB("");
			db.saveVer(ver);
		}
	}
}
