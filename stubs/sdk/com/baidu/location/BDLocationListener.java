// Stand-in for the Baidu Location SDK (not on a registry): com.baidu.location.BDLocationListener,
// told each fix that LocationClient hands on.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
