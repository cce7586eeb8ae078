package cn.com.galvaza.oaact.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.protocol.ChatTokenRun;

import com.norlevel.actbase.HttpThreadListUtils;
import com.norlevel.actbase.IHttpThreadListUtils;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.HttpThread;
import com.norlevel.protocolbase.IResultCode;
import com.norlevel.utils.ParamsCheckUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class IMTokenUtils implements HttpThread.IThreadResultListener {
	private IHttpRongIMConnectListener listener;

	public void tryConnect() {
		tryConnect(null);
	}

	public void tryConnect(IHttpRongIMConnectListener l) {
		// Each call replaces the listener, so a caller from an earlier call is no longer notified.
		listener = l;

		// Any status other than DISCONNECTED, including a connection still in progress, is
		// reported as success without reconnecting.
		if (RongIM.getInstance().getRongIMClient() != null && RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
			if (listener != null)
				listener.onSuccess();
		} else {
			// A cached token is tried first; a null or empty one falls through to a delayed server
			// fetch. When none is pending or can be scheduled the listener hears of an error.
			String token = IMTokenDB.getInstance().getFromDB();
			if (ParamsCheckUtils.isNull(token)) {
				if (!requestGetToken() && !reTryHandler.hasMessages(ID_RETRYCON) && listener != null)
					listener.onError();
			} else {
				chatTokenConnect(token);
			}
		}
	}

	/**
	 * Only the pending retry is dropped; a request or connect already started still calls back.
	 */
	public void destory() {
		if (reTryHandler.hasMessages(ID_RETRYCON)) {
			reTryHandler.removeMessages(ID_RETRYCON);
		}
	}

	private static final int ID_RETRYCON = 1;
	private static final int ID_CONNECT = 2;
	private IHttpThreadListUtils utils = new HttpThreadListUtils(this);
	private int reTryCount = 0;

	private boolean requestGetToken() {
		boolean isRetryCon = true;
		// Counts up to at most 10 scheduled fetches since the last connect, and one pending message
		// blocks scheduling another. Returning false tells callbacks to report failure to the listener.
		if (reTryCount < 10 && !reTryHandler.hasMessages(ID_RETRYCON)) {
			// Precedence gives 60000 * reTryCount + 1 ms: the first fetch waits 1 ms, the second
			// 60001 ms, the third 120001 ms.
			reTryHandler.sendEmptyMessageDelayed(ID_RETRYCON, 60000//每分钟 
					* reTryCount + 1);// 请求回调10次需网络才能恢复
			reTryCount++;
		} else {
			isRetryCon = false;
		}
		return isRetryCon;
	}

	private void chatTokenConnect(String chatToken) {
		// 连接融云服务器。
		/**
		 * TOKEN : 从服务端获取的用户身份令牌（Token）。 ConnectCallback :连接回调。
		 */
		RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
			/**
			 * Token 错误
			 */
			@Override
			public void onTokenIncorrect() {
				// The listener hears of a bad token only when no further fetch could be scheduled.
				if (!requestGetToken()) {
					if (listener != null)
						listener.onTokenIncorrect();
				}
			}

			/**
			 * 设置回调接口 连接融云成功
			 */
			@Override
			public void onSuccess(String userId) {
				Log.e("MainActivity", "——onSuccess—-" + userId);
				reTryCount = 0;
				if (listener != null) {
					listener.onSuccess();

				}
			}

			/**
			 * 连接融云失败
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.e("MainActivity", "——onError—-" + errorCode);
				if (!requestGetToken()) {
					if (listener != null)
						listener.onError();
				}
			}

		});
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase resultBean, Object objRequest) {
		utils.removeHttpThread(id);
		switch (id) {
		case ID_CONNECT:// 连接
			if (resultBean instanceof ChatTokenRun.ChatTokenResultBean) {
				ChatTokenRun.ChatTokenResultBean bean = (ChatTokenRun.ChatTokenResultBean) resultBean;
				// Only code 200 stores and uses the token. Any other result or bean type schedules
				// another fetch, or tells the listener of an error when none can be scheduled.
				if (bean.getCode() == IResultCode.CODE_200) {
					// 连接融云服务器。
					IMTokenDB.getInstance().saveToDB(bean.getToken());
					chatTokenConnect(bean.getToken());
					return;
				}
			}
			if (!requestGetToken() && listener != null)
				listener.onError();
			break;
		}
	}

	/**
	 * Bound to the main looper, so fetches start from the UI thread.
	 */
	private Handler reTryHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			utils.quickHttpRequest(ID_CONNECT, new ChatTokenRun());// 连接
		};
	};

	public interface IHttpRongIMConnectListener {
		/**
		 * token 错误
		 */
		public void onTokenIncorrect();

		/**
		 * 通信错误
		 */
		public void onError();

		/**
		 * 成功
		 */
		public void onSuccess();
	}
}
