package com.norlevel.actbase;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.HttpRunBase;
import com.norlevel.protocolbase.HttpThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts HttpThreads by id and forwards their results (already on the main looper) to the
 * listener. A new request with a running id cancels the old one, whose result is then dropped.
 */
public class HttpThreadListUtils implements IHttpThreadListUtils, HttpThread.IThreadResultListener {
	/**
	 * Not synchronized. Requests start and results arrive on the main thread only.
	 */
	private final Map<Integer, HttpThread> threads = new HashMap<Integer, HttpThread>();
	private HttpThread.IThreadResultListener listener;

	public HttpThreadListUtils(HttpThread.IThreadResultListener l) {
		this.listener = l;
	}

	@Override
	public void quickHttpRequest(int id, HttpRunBase run) {
		quickHttpRequest(id, run, null);
	}

	@Override
	public void quickHttpRequest(int id, HttpRunBase run, Object requestObj) {
		// The old thread is cancelled first, so only the newest request for an id delivers.
		removeHttpThread(id);
		HttpThread t = new HttpThread(id, run, requestObj, this);
		threads.put(id, t);
		t.start();
	}

	@Override
	public void removeHttpThread(int id) {
		HttpThread t = threads.remove(id);
		if (t != null) {
			// The thread is cancelled but not waited for.
			t.cancel();
		}
	}

	@Override
	public void removeAll() {
		// The map is cleared only after the loop; removing inside the loop would throw
		// ConcurrentModificationException.
		for (HttpThread t : threads.values()) {
			t.cancel();
		}
		threads.clear();
	}

	@Override
	public boolean isEmpty() {
		return threads.isEmpty();
	}

	@Override
	public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
		// Only uncancelled threads deliver, so this one is the thread kept for the id.
		threads.remove(id);
		// With no listener, the result is dropped after the id is cleared.
		if (listener != null) {
			listener.onHttpForResult(id, obj, requestObj);
		}
	}
}
