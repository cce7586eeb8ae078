package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

/*****
 * 常用联系人: frequent contacts, stored as a JSON list of UnitandaddressItem.
 */
public class OfftenAddressDB
{
	static final String	DB_NAME	= "offtenaddress";

	private OfftenAddressDB()
	{
	}

	private static OfftenAddressDB instance = new OfftenAddressDB();

	public static OfftenAddressDB getInstance()
	{
		return instance;
	}

	/**
	 * The stored contacts; an empty list, never null, when none are stored.
	 */
	public final List<UnitandaddressRun.UnitandaddressItem> getData()
	{
		synchronized (OfftenAddressDB.class)
		{
			// Read on each call, so a new Application instance is picked up.
			SharedPreferences prefer = MyApplet.getInstance().getApplicationContext()
					.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
			String body = prefer.getString("body", "");
			List<UnitandaddressRun.UnitandaddressItem> list = new Stack<UnitandaddressRun.UnitandaddressItem>();
			if (!ParamsCheckUtils.isNull(body))
			{
				list.addAll(JSON.parseArray(body, UnitandaddressRun.UnitandaddressItem.class));
			}
			return list;
		}
	}

	/**
	 * Puts the contact first; an earlier entry of the same user is dropped.
	 */
	public void add(UnitandaddressRun.UnitandaddressItem it)
	{
		synchronized (OfftenAddressDB.class)
		{
			List<UnitandaddressRun.UnitandaddressItem> list = getData();
			// Walks backwards so removing an entry does not skip the one after it.
			for (int i = list.size() - 1; i >= 0; i--)
			{
				// A match needs both user id and mobile. String.valueOf turns null into "null", so
				// two entries that both lack a value still match on that field.
				if (String.valueOf(list.get(i).getUserId()).equals(String.valueOf(it.getUserId()))
						&& String.valueOf(list.get(i).getMobile()).equals(String.valueOf(it.getMobile())))
				{
					list.remove(i);
				}
			}
			// The newest contact goes first; the list has no upper size.
			list.add(0, it);
			MyApplet.getInstance().getApplicationContext().getSharedPreferences(DB_NAME, Context.MODE_PRIVATE)
					.edit().putString("body", JSON.toJSONString(list)).commit();
		}
	}
}
