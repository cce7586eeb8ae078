package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;

import com.alibaba.fastjson.JSON;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.LinkedHashSet;

/*****
 * 显示的应用: ids of the work-tab entries chosen to show, stored as a JSON int array.
 */
public class AppMgrNeedShowDB
{
	static final String	DB_NAME	= "appmgrneedshow";

	private AppMgrNeedShowDB()
	{
	}

	private static AppMgrNeedShowDB instance = new AppMgrNeedShowDB();

	public static AppMgrNeedShowDB getInstance()
	{
		return instance;
	}

	/**
	 * Saves the ids chosen in IconMgrAct.
	 */
	public void saveToDB(LinkedHashSet<Integer> set)
	{
		synchronized (AppMgrNeedShowDB.class)
		{
			// commit writes synchronously, so a getFromDB call right after sees the new ids.
			MyApplet.getInstance().getApplicationContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE)
					.edit().putString("body", JSON.toJSONString(set)).commit();
		}
	}

	/**
	 * The chosen ids in stored order; an empty set (nothing stored) means show all.
	 */
	public final LinkedHashSet<Integer> getFromDB()
	{
		synchronized (AppMgrNeedShowDB.class)
		{
			// Read on each call, so a new Application instance is picked up.
			SharedPreferences prefer = MyApplet.getInstance().getApplicationContext()
					.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			String body = prefer.getString("body", "");
			// LinkedHashSet drops repeated ids and keeps the stored order: [5,2,5] reads back as
			// 5, 2.
			LinkedHashSet<Integer> set = new LinkedHashSet<Integer>();
			if (!ParamsCheckUtils.isNull(body))
			{
				set.addAll(JSON.parseArray(body, Integer.class));
			}
			return set;
		}
	}
}
