/*
 * Process-wide singleton that keeps one IM token string in a private preferences file; saveToDB
 * writes it with a synchronous commit and getFromDB reads it back, returning an empty string when
 * nothing was saved.
 */
package cn.com.galvaza.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galvaza.oaact.MyApplet;

/****
 * IM聊天的缓存
 * 
 */
public class IMTokenDB
{
    static final String IM_TOKEN = "imtoken";

    private IMTokenDB()
    {
    }

    /**
     * Created eagerly when the class loads, which also runs the context initializer below, so
     * MyApplet must already have an instance by then.
     */
    private static IMTokenDB instance = new IMTokenDB();

    public static IMTokenDB getInstance()
    {
        return instance;
    }

    private Context context = MyApplet.getInstance().getApplicationContext();

    public void saveToDB(String token)
    {
        synchronized (IMTokenDB.class)
        {
            SharedPreferences prefer = null;
            prefer = context.getApplicationContext().getSharedPreferences(IM_TOKEN,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefer.edit();
            edit.putString("token", token);
            edit.commit();
        }
    }

    public final String getFromDB()
    {
        synchronized (IMTokenDB.class)
        {
            SharedPreferences prefer = context.getApplicationContext().getSharedPreferences(IM_TOKEN,
                    Context.MODE_PRIVATE);
            return prefer.getString("token", "");
        }

    }

}
