// Stand-in for the Baidu Location SDK (not on a registry): com.baidu.location.LocationClient.
// There is no device here: the fix is a setting of this stand-in (setFix, set by the tests and the
// phone stand-in), and start() hands it to the listeners on the main looper. No fix, no answer.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation fix;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	/**
	 * The context is ignored here, while the SDK's own client needs it.
	 */
	public LocationClient(Context context) {
	}

	public static void setFix(BDLocation location) {
		fix = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		final BDLocation at = fix;
		if (at == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(at);
				}
			}
		});
	}

	public void stop() {
		listeners.clear();
	}
}
