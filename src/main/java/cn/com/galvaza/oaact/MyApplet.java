package cn.com.galvaza.oaact;

import android.app.Application;

import io.rong.imkit.RongIM;

/**
 * 应用入口: the DB singletons read the instance when their classes load.
 */
public class MyApplet extends Application {
	private static MyApplet instance;

	public static MyApplet getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else runs, because the DB singletons read it when their classes
		// load.
		instance = this;
		// IM must be set up before IMTokenUtils connects.
		RongIM.init(this);
	}
}
