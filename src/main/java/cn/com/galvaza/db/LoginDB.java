/*
 * Keeps the login name, the password, the test flag and the logged-in user, stored as JSON, in one
 * private preferences file. Each save writes all four values together under a class lock.
 */
package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;
import cn.com.galvaza.protocol.LoginRun;

import com.alibaba.fastjson.JSON;

/****
 * 登录信息的缓存: name, password and the user bean (JSON) in the "login" preferences.
 */
public class LoginDB {
	/**
	 * The preferences file name, also the key of the whole cache.
	 */
	static final String LOGIN = "login";

	private LoginDB() {
	}

	private static LoginDB instance = new LoginDB();

	public static LoginDB getInstance() {
		return instance;
	}

	/**
	 * The file is looked up through the Application on each call, not held in a field.
	 */
	private SharedPreferences prefs() {
		return MyApplet.getInstance().getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
	}

	/**
	 * A null bean clears the stored user, so getUserBean then returns null; this is how a logout
	 * is stored. The four values go into one commit.
	 */
	public void saveToDB(String name, String pwd, LoginRun.LoginResultBean bean, boolean isTest) {
		synchronized (LoginDB.class) {
			prefs().edit().putString("name", name).putString("pwd", pwd)
					.putString("user", bean == null ? null : JSON.toJSONString(bean))
					.putBoolean("isTest", isTest).commit();
		}
	}

	/**
	 * Null until the first save.
	 */
	public String getUsernameFromDB() {
		return prefs().getString("name", null);
	}

	/**
	 * Null until the first save.
	 */
	public String getPasswordFromDB() {
		return prefs().getString("pwd", null);
	}

	/**
	 * Null when no user is stored (logged out).
	 */
	public LoginRun.LoginResultBean getUserBean() {
		String json = prefs().getString("user", null);
		return json == null ? null : JSON.parseObject(json, LoginRun.LoginResultBean.class);
	}
}
