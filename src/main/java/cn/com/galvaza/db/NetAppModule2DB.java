/*
 * Caches a list of app modules as one JSON string under key "body" in a private preferences file
 * and rebuilds the list on read. Both methods lock on the class object, so a save and a read in
 * the same process never interleave, and the eager singleton reads MyApplet at class load.
 */
package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;
import cn.com.galvaza.protocol.AppModulesRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

public class NetAppModule2DB
{
    static final String	DB_NAME	= "tab2";

    private NetAppModule2DB()
    {
    }

    private static NetAppModule2DB instance = new NetAppModule2DB();

    public static NetAppModule2DB getInstance()
    {
        return instance;
    }

    private Context context = MyApplet.getInstance().getApplicationContext();

    public void saveToDB(List<AppModulesRun.AppModules> list)
    {
        synchronized (NetAppModule2DB.class)
        {
            SharedPreferences prefer = null;
            prefer = context.getApplicationContext().getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefer.edit();
            try
            {
                // If fastjson throws while serializing, an empty body is committed instead, so the
                // next read falls through to the empty list.
                edit.putString("body", JSON.toJSONString(list));
            } catch (Exception ei)
            {
                edit.putString("body", "");
            }
            edit.commit();
        }
    }

    public final List<AppModulesRun.AppModules> getFromDB()
    {
        synchronized (NetAppModule2DB.class)
        {
            SharedPreferences prefer = context.getApplicationContext().getSharedPreferences(DB_NAME,
                    Context.MODE_PRIVATE);
            String body = prefer.getString("body", "");
            List<AppModulesRun.AppModules> list = null;
            // The empty-string default covers a missing key; whatever ParamsCheckUtils.isNull
            // rejects is answered with a new empty Stack instead of parsing.
            if (!ParamsCheckUtils.isNull(body))
            {
                list = JSON.parseArray(body, AppModulesRun.AppModules.class);
            } else
                list = new Stack<AppModulesRun.AppModules>();
            return list;
        }

    }
}
