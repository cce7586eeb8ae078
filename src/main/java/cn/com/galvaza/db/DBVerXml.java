/*
 * Stores and reads one integer version under key "ver" in a private preferences file; getVer
 * returns 0 until saveVer has committed a value.
 */
package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;

public class DBVerXml {
	private static final String VER_XML = "dbverxml";
	private SharedPreferences prefer = null;
	public DBVerXml()
	{
		prefer = MyApplet.getInstance().getSharedPreferences(VER_XML, Context.MODE_PRIVATE);		
	}
	public final int getVer(){
		return prefer.getInt("ver", 0);		
	}
	public void saveVer(int ver){		
		SharedPreferences.Editor edit = prefer.edit();
		edit.putInt("ver",ver);
		edit.commit();
	}
}
