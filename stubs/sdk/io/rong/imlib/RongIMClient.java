// Stand-in for the RongCloud IMLib SDK 2.x (not on a registry): io.rong.imlib.RongIMClient.
// Keeps the connection status; connect succeeds for any non-blank token.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();

	private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/**
	 * The user id is the token's part before ':' (the whole token if it has none).
	 */
	public static void connect(final String token, final ConnectCallback callback) {
		final boolean bad = token == null || token.trim().length() == 0;
		if (!bad)
			instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bad) {
					if (callback != null)
						callback.onTokenIncorrect();
					return;
				}
				instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
				int i = token.indexOf(':');
				String userId = i >= 0 ? token.substring(0, i) : token;
				if (callback != null)
					callback.onSuccess(userId);
			}
		});
	}

	public void disconnect() {
		status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			DISCONNECTED, CONNECTING, CONNECTED
		}
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		/**
		 * This is never called in this stub; the SDK reports connection failures through it.
		 */
		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		UNKNOWN
	}
}
