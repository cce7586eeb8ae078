/*
 * Chooses an HTTP proxy host for the current mobile connection, returning null when no proxy
 * applies.
 */
package com.norlevel.netbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkProxy {
	
	public static String getProxy(Context context){
		String proxy = null;
		try{
			// 获取ConnectivityManager
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取活动网络信息
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// No active network, or a Wi-Fi connection, returns null straight away.
			if (activeInfo == null)
				return proxy;
			// 如果是wifi
			if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return proxy;
			}
				// 获取当前网络名称
			String extrahost = activeInfo.getExtraInfo();
			// Matches the network's extra info against known APN names, and unmatched names leave
			// null; a null extra info throws here, which the catch turns into a null return.
			if (extrahost.equals("cmnet")) {
				// 无需代理
			}else if (extrahost.equals("cmwap")) {
				proxy = "10.0.0.172";
			}else if (extrahost.equals("3gwap")) {
				proxy = "10.0.0.172";
			}else if (extrahost.equals("3gnet") || extrahost.equals("uninet") || extrahost.equals("uniwap")) {
				// 无需代理
			} else if (extrahost.equals("ctwap")) {
				proxy = "10.0.0.200";
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return proxy;
	}
}
