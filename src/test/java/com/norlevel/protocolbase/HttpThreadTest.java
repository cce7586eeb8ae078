/*
 * Starts an HTTP server on a free loopback port, points the app's server URL preference at it, and
 * drives request classes through HttpThreadListUtils. The handler records the decoded query,
 * content type and body of each request for the assertions. It answers with JSON success, except
 * on paths containing share_del, where it sends plain text. request() holds the test until the
 * listener fires, idling the main looper so that a callback posted there can run.
 */
package com.norlevel.protocolbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.IdentityHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import cn.com.galvaza.protocol.DoCommentAddRun;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.ShareDelRun;
import cn.com.galvaza.protocol.UploadRun;

import com.norlevel.actbase.HttpThreadListUtils;
import com.sun.net.httpserver.HttpServer;

/**
 * Run classes through HttpThread against a local endpoint: form and multipart posts, parsing,
 * the main-looper callback and the failure beans.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpThreadTest {
	/**
	 * The last request seen by the handler; written on the server's thread and read by the test
	 * after request() returns.
	 */
	private HttpServer server;
	private String lastQuery, lastType, lastBody;
	/**
	 * Set by the listener; it stays null until the callback arrives, which is what request() polls
	 * for.
	 */
	private HttpResultBeanBase result;
	private boolean onMain;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress() when
		// the URL is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The raw query is decoded so the assertions can compare plain text.
			lastQuery = URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
			lastType = ex.getRequestHeaders().getFirst("Content-Type");
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bo.write(buf, 0, n);
			}
			lastBody = new String(bo.toByteArray(), "UTF-8");
			// share_del requests get a non-JSON reply so that the parse-failure path runs.
			String reply = ex.getRequestURI().getPath().contains("share_del") ? "not json"
					: "{\"code\":200,\"msg\":\"ok\"}";
			byte[] out = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// The base URL is written before any request is built, so every test talks to this server.
		pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void pointAt(String url) {
		// commit() writes synchronously, so the value is stored before LURLInterface.init() runs.
		RuntimeEnvironment.getApplication().getSharedPreferences(LURLInterface.PREFS, Context.MODE_PRIVATE)
				.edit().putString("server_url", url).commit();
		LURLInterface.init();
	}

	private HttpResultBeanBase request(HttpRunBase run) throws InterruptedException {
		// Cleared first so that a result from an earlier request can't end the wait.
		result = null;
		new HttpThreadListUtils(new HttpThread.IThreadResultListener() {
			@Override
			public void onHttpForResult(int id, HttpResultBeanBase obj, Object requestObj) {
				// Records which thread delivered the result; the tests expect the main looper.
				onMain = Looper.myLooper() == Looper.getMainLooper();
				result = obj;
			}
		}).quickHttpRequest(1, run);
		// Waits up to 200 × 20 ms = 4 s. The result is posted to the main looper, which under
		// Robolectric runs only when idled, so each pass idles it. On timeout null is returned.
		for (int i = 0; i < 200 && result == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void formPostIsParsedAndAnsweredOnTheMainLooper() throws Exception {
		HttpResultBeanBase bean = request(new DoCommentAddRun("20035", "7", "0", "好的"));
		assertTrue(bean.isOK());
		assertEquals("ok", bean.getMsg());
		assertTrue(onMain);
		// The query carries the run's parameters in order, followed by the session key; the
		// comment text travels in the form-encoded body instead.
		assertTrue(lastQuery.contains("objTypeCode=20035&objectId=7&parentId=0&sessionKey="));
		assertTrue(lastType.startsWith("application/x-www-form-urlencoded"));
		assertEquals("comments=好的", URLDecoder.decode(lastBody, "UTF-8"));
	}

	@Test
	public void multipartPostCarriesTheFile() throws Exception {
		File f = File.createTempFile("part", ".txt");
		try (FileOutputStream fo = new FileOutputStream(f)) {
			fo.write("file-content".getBytes("UTF-8"));
		}
		// Maps part name to file path; IdentityHashMap compares keys by reference, so equal names
		// given as separate strings would stay separate entries.
		IdentityHashMap<String, Object> files = new IdentityHashMap<String, Object>();
		files.put("file", f.getAbsolutePath());
		HttpResultBeanBase bean = request(new UploadRun("9", files));
		// UploadRun parses the reply into its own bean subclass.
		assertTrue(bean instanceof UploadRun.UploadResultBean);
		assertTrue(bean.isOK());
		assertTrue(lastType.startsWith("multipart/form-data"));
		assertTrue(lastBody.contains("name=\"file\"") && lastBody.contains("file-content"));
	}

	@Test
	public void nonJsonAndFailedRepliesAreNotOk() throws Exception {
		// A 200 reply that isn't JSON is still not OK, and its raw text comes back as the message.
		HttpResultBeanBase bean = request(new ShareDelRun("3"));
		assertFalse(bean.isOK());
		assertEquals("not json", bean.getMsg());
		// With the server stopped the connection fails; the wait still ends because a failure bean
		// is delivered, with a non-200 code and a non-empty message.
		server.stop(0);
		bean = request(new ShareDelRun("3"));
		assertNotEquals(200, bean.getCode());
		assertFalse(bean.getMsg().isEmpty());
		// The test itself runs on the main looper, the same thread the callbacks were delivered
		// on.
		assertSame(Looper.getMainLooper(), Looper.myLooper());
	}
}
