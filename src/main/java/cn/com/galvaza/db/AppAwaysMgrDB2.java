package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.entity.HomeItem;
import cn.com.galvaza.oaact.MyApplet;

import com.alibaba.fastjson.JSON;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

/*****
 * 常用应用: click counts of the work-tab entries, stored as a JSON list of HomeItem keyed by id.
 */
public class AppAwaysMgrDB2
{
	static final String	DB_NAME	= "appaways2";

	private AppAwaysMgrDB2()
	{
	}

	private static AppAwaysMgrDB2 instance = new AppAwaysMgrDB2();

	public static AppAwaysMgrDB2 getInstance()
	{
		return instance;
	}

	// Read on each call, so a new Application instance is picked up.
	private SharedPreferences prefs()
	{
		return MyApplet.getInstance().getApplicationContext().getSharedPreferences(DB_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Counts one click: a stored item with the same id is replaced by a copy of the clicked one
	 * with its count plus one; an unknown id is added with count 1.
	 */
	public void add2DB(HomeItem it)
	{
		// The class lock spans the read, the change and the write, so two clicks at once cannot
		// both read the old list and lose a count.
		synchronized (AppAwaysMgrDB2.class)
		{
			List<HomeItem> list = getFromDB();
			// copy, so the caller's item is not changed
			HomeItem copy = JSON.parseObject(JSON.toJSONString(it), HomeItem.class);
			// Stored copies are never checked, whatever the icon manager showed.
			copy.setbCheck(false);
			int count = 1;
			for (int i = 0; i < list.size(); i++)
			{
				// Ids are compared as ints. The first match is removed and the loop stops, so each
				// id keeps one entry while add2DB is the only writer.
				if (list.get(i).getId() == it.getId())
				{
					count = list.get(i).getClickCount() + 1;
					list.remove(i);
					break;
				}
			}
			copy.setClickCount(count);
			// The clicked entry moves to the end of the list.
			list.add(copy);
			SharedPreferences.Editor edit = prefs().edit();
			edit.putString("body", JSON.toJSONString(list));
			edit.commit();
		}
	}

	/**
	 * A new mutable list of the stored items with their click counts; empty when none.
	 */
	public final List<HomeItem> getFromDB()
	{
		synchronized (AppAwaysMgrDB2.class)
		{
			String body = prefs().getString("body", "");
			// A Stack is a mutable List, so callers may change what they get back.
			List<HomeItem> list = new Stack<HomeItem>();
			if (!ParamsCheckUtils.isNull(body))
			{
				list.addAll(JSON.parseArray(body, HomeItem.class));
			}
			return list;
		}
	}
}
