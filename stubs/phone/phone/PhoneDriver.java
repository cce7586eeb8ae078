// The phone stand-in: Robolectric stands in for the device. This class drives the app's screens
// (launch, show, tap, type, back, shot), plays the user's gestures, pickers, files, camera, scans
// and contacts, answers permission requests as Allow and follows the activities they start; the
// console program Phone and the Robolectric tests both use it.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

public class PhoneDriver {
	/** The launcher activity, written by the lead; loaded by name. */
	public static final String LAUNCHER = "cn.com.galvaza.oaact.SplashAct";
	private static final int MAX_ROWS = 50;

	/** One live top-level activity, with who started it and for which request. */
	private static class Entry {
		ActivityController<? extends Activity> ctl;
		Activity act;
		Intent intent;
		int requestCode;
		Activity launcher;
		boolean stopped;
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	private int toastsSeen;
	/** A request for a result that no activity of the app takes (picker, camera, crop), and who asked. */
	private ShadowActivity.IntentForResult pending;
	private Activity pendingBy;
	private final Set<Object> allowed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private final List<String[]> contacts = new ArrayList<String[]>();
	/** The URL each web view has loaded. */
	private final Map<View, String> pages = new IdentityHashMap<View, String>();
	/** Where transitions and toasts are reported; null keeps quiet (tests). */
	public PrintStream log;

	/**
	 * Points the app at the server, drops the cached state and launches the launcher activity.
	 */
	public static PhoneDriver launch(String serverUrl) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(LURLInterface.PREFS, Context.MODE_PRIVATE).edit()
				.putString("server_url", serverUrl).commit();
		LURLInterface.init();
		DataInstance.getInstance().setNull();
		PhoneDriver d = new PhoneDriver();
		d.toastsSeen = ShadowToast.shownToastCount();
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(LAUNCHER).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no launcher activity " + LAUNCHER, e);
		}
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(new ComponentName(app, cls));
		d.push(cls, i, -1, null);
		d.settle();
		return d;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).act;
	}

	// ------------------------------------------------------------------ commands

	/**
	 * The visible view with that id name (or class, if it has no id) or one that shows "\"text\""
	 * (or that hint); the n-th of
	 * them for "id#n" or "\"text\"#n" (from 1): dialogs and popups first, rows of lists last.
	 */
	public View find(String idName) {
		int hash = idName.lastIndexOf('#');
		int[] left = { 1 };
		if (hash > idName.lastIndexOf('"') && hash > 0) {
			left[0] = Integer.parseInt(idName.substring(hash + 1));
			idName = idName.substring(0, hash);
		}
		for (boolean inLists : new boolean[] { false, true }) {
			for (View root : roots()) {
				View v = find(root, idName, inLists, false, left);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	public void type(String idName, String text) {
		View v = need(idName);
		if (!(v instanceof TextView)) {
			throw new IllegalArgumentException(idName + " is not a text field");
		}
		v.requestFocus();
		((TextView) v).setText(text);
		settle();
	}

	public void tap(String idName) {
		View v = need(idName);
		if (!v.isEnabled()) {
			throw new IllegalStateException(idName + " is disabled");
		}
		if (!v.performClick() && !v.isClickable()) {
			// the listener may sit on a clickable parent (a row or a layout around an icon), or the
			// view is in a row of a list or grid
			for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
				View p = (View) c.getParent();
				if (p.hasOnClickListeners()) {
					p.performClick();
					break;
				} else if (p instanceof AdapterView) {
					AdapterView<?> av = (AdapterView<?>) p;
					int at = av.getPositionForView(c);
					av.performItemClick(c, at, av.getItemIdAtPosition(at));
					break;
				}
			}
		}
		settle();
	}

	/** Clicks list row `row` as the list counts positions (header rows included), of the view or its first list. */
	public void tapRow(String idName, int row) {
		View v = listIn(need(idName)); // or the list inside a holder (a grid with no id)
		if (!(v instanceof AdapterView)) {
			throw new IllegalArgumentException(idName + " is not a list");
		}
		AdapterView<?> av = (AdapterView<?>) v;
		Adapter a = av.getAdapter();
		if (a == null || row < 0 || row >= a.getCount()) {
			throw new IllegalArgumentException(idName + " has no row " + row);
		}
		int child = row - av.getFirstVisiblePosition();
		View rowView = child >= 0 && child < av.getChildCount() ? av.getChildAt(child)
				: a.getView(row, null, av);
		if (!av.performItemClick(rowView, row, a.getItemId(row)) && rowView.hasOnClickListeners()) {
			rowView.performClick();
		}
		settle();
	}

	private static View listIn(View v) {
		for (int i = 0; !(v instanceof AdapterView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View a = listIn(((ViewGroup) v).getChildAt(i));
			if (a instanceof AdapterView) {
				return a;
			}
		}
		return v;
	}

	/** Picks tab `index` of the first TabHost in the top window. */
	public void tapTab(int index) {
		TabHost th = top() == null ? null : findTabHost(top().getWindow().getDecorView());
		if (th == null || th.getTabWidget() == null || index < 0 || index >= th.getTabWidget().getTabCount()) {
			throw new IllegalArgumentException("no tab " + index);
		}
		th.setCurrentTab(index);
		settle();
	}

	/** A finger put down in the middle of the view, moved by (dx, dy) over 100 ms and lifted. */
	public void drag(String idName, float dx, float dy) {
		View v = need(idName);
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		// Events go straight to the view in its own coordinates, not through the window as on a
		// device, so its parents never get the chance to intercept them.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle();
	}

	/** Sets the shown date (and time) picker to "yyyy-MM[-dd][ HH:mm]", then taps its 确定. */
	public void pick(String when) {
		String[] p = when.trim().split("[- :]+");
		((DatePicker) need("new_act_date_picker")).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1,
				p.length > 2 ? Integer.parseInt(p[2]) : 1);
		if (p.length > 4) {
			TimePicker tp = (TimePicker) need("new_act_time_picker");
			tp.setHour(Integer.parseInt(p[3]));
			tp.setMinute(Integer.parseInt(p[4]));
		}
		tap("item_popupwindows_ok");
	}

	/** Copies a file onto the phone's camera folder (DCIM), where the album looks; returns the copy. */
	public File put(String file) throws IOException {
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new File(file).getName());
		f.getParentFile().mkdirs();
		Files.copy(new File(file).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		f.setLastModified(System.currentTimeMillis());
		return f;
	}

	/**
	 * Answers the pending pick, camera or crop request with the file, as the device's app would:
	 * written where EXTRA_OUTPUT asks, else handed back as the result's data.
	 */
	public void answer(String file) throws IOException {
		if (pending == null) {
			throw new IllegalStateException("no request waits for an answer");
		}
		File f = new File(file).getAbsoluteFile();
		Uri out = pending.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = null;
		if (out != null) {
			new File(out.getPath()).getParentFile().mkdirs();
			Files.copy(f.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			data = new Intent().setData(Uri.fromFile(f));
		}
		ShadowActivity.IntentForResult r = pending;
		pending = null;
		deliver(pendingBy, r.intent, r.requestCode, Activity.RESULT_OK, data);
		settle();
	}

	/** Shows the open capture screen's camera a QR code of the text: its surface comes up, then one frame. */
	public void scan(String text) throws Exception {
		SurfaceView sv = (SurfaceView) ((ViewGroup) need("viewfinder_view").getParent()).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(sv)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(h.getCallbacks())) {
			cb.surfaceCreated(h);
		}
		Camera cam = ReflectionHelpers.getField(top(), "camera");
		shadowOf(cam).invokePreviewCallback(qrFrame(cam.getParameters().getPreviewSize(), text));
		settle();
	}

	/** A preview frame (NV21) of that size: white Y plane with a QR code of the text in black, neutral UV plane. */
	public static byte[] qrFrame(Camera.Size size, String text) throws Exception {
		int side = Math.min(size.width, size.height) - 40;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (m.get(x, y)) {
					frame[(y + 20) * size.width + x + 20] = 0;
				}
			}
		}
		return frame;
	}

	/** Adds a contact to the phone's contacts provider. */
	public void contact(String name, String number) {
		contacts.add(new String[] { name, number });
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
				// Unlike the real contacts provider, any query returns every added contact in the
				// order added, whatever the URI, selection or sort order; each column except
				// NUMBER holds the name.
				MatrixCursor c = new MatrixCursor(cols);
				for (String[] p : contacts) {
					Object[] row = new Object[cols.length];
					for (int i = 0; i < cols.length; i++) {
						row[i] = cols[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? p[1] : p[0];
					}
					c.addRow(row);
				}
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String sel, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String sel, String[] args) {
				return 0;
			}
		});
	}

	/** Back cancels the showing dialog or popup first, else goes to the top activity. */
	public void back() {
		List<Object> popups = popups();
		if (!popups.isEmpty()) {
			Object p = popups.get(0);
			if (p instanceof Dialog) {
				((Dialog) p).onBackPressed();
			} else {
				((PopupWindow) p).dismiss();
			}
		} else if (top() != null) {
			top().onBackPressed();
		}
		settle();
	}

	/** Draws the top window (and a showing dialog or popup, centred) into a PNG file. */
	public void shot(String file) throws IOException {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		if (top() != null) {
			draw(c, top().getWindow().getDecorView(), w, h, false);
		}
		List<Object> popups = popups();
		for (int i = popups.size() - 1; i >= 0; i--) {
			Object p = popups.get(i);
			View v = p instanceof Dialog ? ((Dialog) p).getWindow().getDecorView()
					: ((PopupWindow) p).getContentView().getRootView();
			c.drawColor(0x66000000);
			draw(c, v, w, h, true);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The screen as text: activity, dialogs and popups, then each visible view with an id or text. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		Activity top = top();
		if (top == null) {
			return "(no activity)\n";
		}
		sb.append(top.getClass().getSimpleName());
		for (Activity a = current(top); a != null; a = current(a)) {
			sb.append(" > ").append(a.getClass().getSimpleName());
		}
		CharSequence title = top.getTitle();
		if (title != null && title.length() > 0) {
			sb.append(" \"").append(title).append('"');
		}
		sb.append('\n');
		for (Object p : popups()) {
			if (p instanceof Dialog) {
				Dialog d = (Dialog) p;
				sb.append("dialog ").append(name(d.getClass())).append('\n');
				dump(d.getWindow().getDecorView(), sb, "  ");
			} else {
				sb.append("popup\n");
				dump(((PopupWindow) p).getContentView().getRootView(), sb, "  ");
			}
		}
		dump(top.getWindow().getDecorView(), sb, "");
		return sb.toString();
	}

	// ------------------------------------------------------------------ settling

	/**
	 * Runs the main looper until the app is quiet: nothing ran, no activity came or went and no
	 * background thread ran app code (HTTP, image loading) for ~300 ms; then timers due within
	 * 5 s are run by moving the clock. Bounded by 10 s.
	 */
	public void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		long quiet = System.currentTimeMillis();
		long jumped = 0;
		while (System.currentTimeMillis() < end) {
			boolean busy = !looper.isIdle() || appWorking();
			looper.idle();
			busy |= follow();
			reportToasts();
			long now = System.currentTimeMillis();
			if (busy) {
				quiet = now;
			} else if (now - quiet >= 300) {
				// Unlike a device, delayed main-thread tasks run early: the looper clock is moved
				// forward, up to 5 s in total per call, rather than waiting in real time.
				Duration next = looper.getNextScheduledTaskTime();
				long wait = next.toMillis() - android.os.SystemClock.uptimeMillis();
				if (next.isZero() || jumped + wait > 5000) {
					return;
				}
				jumped += Math.max(wait, 0);
				looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
				quiet = now;
				continue;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** True while another thread runs (not sleeps or waits in) the app's code. */
	private static boolean appWorking() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			Thread.State st = t.getKey().getState();
			if (t.getKey() == Thread.currentThread() || (st != Thread.State.RUNNABLE && st != Thread.State.BLOCKED)) {
				continue;
			}
			for (StackTraceElement f : t.getValue()) {
				String c = f.getClassName();
				if (c.startsWith("cn.com.galvaza.") || c.startsWith("com.norlevel.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Loads the page a web view was last given, as the device's web view would, and reports its text. */
	private boolean browse(View v) {
		boolean loaded = false;
		if (v instanceof WebView) {
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			// Only http URLs are fetched, once per web view until it loads another URL; the page
			// is read as text for the log, not rendered or scripted as a device's web view would.
			if (url != null && url.startsWith("http") && !url.equals(pages.put(v, url))) {
				try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
					say("page " + url + ": " + in.useDelimiter("\\A").next().replaceAll("<[^>]*>|\\s+", " ").trim());
				} catch (IOException | RuntimeException e) {
					say("page " + url + ": " + e);
				}
				loaded = true;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			loaded |= browse(((ViewGroup) v).getChildAt(i));
		}
		return loaded;
	}

	/** Starts the activities the app asked for and drops the finished ones; true when any changed. */
	private boolean follow() {
		boolean changed = false;
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			started.add(0, next);
		}
		for (ShadowActivity.IntentForResult s : started) {
			Class<? extends Activity> cls = resolve(s.intent);
			if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(s.intent.getAction())) {
				continue; // answered below, as Allow
			} else if (cls == null && s.requestCode >= 0) {
				pending = s;
				pendingBy = top();
				// a receiver's call as the top one closes: the one below asked
				for (int i = stack.size() - 2; i >= 0 && pendingBy.isFinishing(); i--) {
					pendingBy = stack.get(i).act;
				}
				say("(waiting for an answer: " + s.intent + ")");
				continue;
			} else if (cls == null) {
				say("(not started: " + s.intent + ")");
				continue;
			}
			start(cls, s.intent, s.requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.act.isFinishing()) {
				// as on a device: pause it, bring back the one below with the result, then stop it
				Entry below = i == stack.size() - 1 && i > 0 ? stack.get(i - 1) : null;
				stack.remove(i);
				if (!e.stopped) {
					e.ctl.pause();
				}
				if (below != null && below.stopped) {
					below.ctl.restart();
				}
				if (e.requestCode >= 0 && e.launcher != null && has(e.launcher)) {
					deliver(e);
				}
				if (below != null && below.stopped) {
					below.ctl.resume();
					below.stopped = false;
				}
				if (!e.stopped) {
					e.ctl.stop();
					e.stopped = true;
				}
				e.ctl.destroy();
				say("<- " + e.act.getClass().getSimpleName());
				changed = true;
			}
		}
		if (top() != null) {
			changed |= browse(top().getWindow().getDecorView());
		}
		// a permission request is answered as a user who taps Allow
		ShadowActivity.PermissionsRequest r = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
		if (r != null && allowed.add(r)) {
			shadowOf(top().getApplication()).grantPermissions(r.requestedPermissions);
			say("allowed " + String.join(", ", r.requestedPermissions));
			// new int[n] is all zeros, which is PERMISSION_GRANTED, so every requested permission
			// comes back granted; on a device the user may deny some.
			top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
			changed = true;
		}
		return changed;
	}

	/** Handles the launch flags roughly, then creates the activity on top. */
	private void start(Class<? extends Activity> cls, Intent intent, int requestCode) {
		// Only CLEAR_TASK with NEW_TASK, CLEAR_TOP, and SINGLE_TOP together with CLEAR_TOP are
		// honoured; any other flag, SINGLE_TOP alone included, is ignored and a new instance is
		// pushed, unlike Android.
		int flags = intent.getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
			while (!stack.isEmpty()) {
				drop(stack.size() - 1);
			}
		} else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			int at = -1;
			for (int i = stack.size() - 1; i >= 0 && at < 0; i--) {
				if (stack.get(i).act.getClass() == cls && !stack.get(i).act.isFinishing()) {
					at = i;
				}
			}
			if (at >= 0) {
				while (stack.size() > at + 1) {
					drop(stack.size() - 1);
				}
				Entry e = stack.get(at);
				if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					if (e.stopped) {
						e.ctl.restart();
					}
					e.ctl.newIntent(intent);
					if (e.stopped) {
						e.ctl.resume();
						e.stopped = false;
					}
					say("-> " + cls.getSimpleName() + " (new intent)");
					return;
				}
				drop(at);
			}
		}
		push(cls, intent, requestCode, top());
	}

	private void push(Class<? extends Activity> cls, Intent intent, int requestCode, Activity launcher) {
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.stopped) {
			below.ctl.pause();
		}
		Entry e = new Entry();
		e.intent = intent;
		e.requestCode = requestCode;
		e.launcher = launcher;
		e.ctl = Robolectric.buildActivity(cls, intent);
		e.act = e.ctl.get();
		if (requestCode >= 0 && launcher != null) {
			// started for a result: getCallingActivity() names the launcher, as on a device
			shadowOf(e.act).setCallingActivity(launcher.getComponentName());
		}
		stack.add(e);
		say("-> " + cls.getSimpleName());
		e.ctl.setup();
		if (below != null && !below.stopped) {
			below.ctl.stop();
			below.stopped = true;
		}
	}

	/** Hands the finished activity's result to the one that started it for a result. */
	private void deliver(Entry e) {
		ShadowActivity sa = shadowOf(e.act);
		deliver(e.launcher, e.intent, e.requestCode, sa.getResultCode(), sa.getResultIntent());
	}

	private static void deliver(Activity launcher, Intent intent, int requestCode, int code, Intent data) {
		try {
			shadowOf(launcher).receiveResult(intent, code, data);
		} catch (RuntimeException notRecorded) {
			shadowOf(launcher).callOnActivityResult(requestCode, code, data);
		}
	}

	private void drop(int i) {
		Entry e = stack.remove(i);
		close(e);
		say("<- " + e.act.getClass().getSimpleName());
	}

	private void close(Entry e) {
		if (e.act.isDestroyed()) {
			return;
		}
		if (!e.stopped) {
			e.ctl.pause().stop();
			e.stopped = true;
		}
		e.ctl.destroy();
	}

	private boolean has(Activity a) {
		for (Entry e : stack) {
			if (e.act == a) {
				return true;
			}
		}
		return false;
	}

	private Class<? extends Activity> resolve(Intent intent) {
		String name = null;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			Context app = RuntimeEnvironment.getApplication();
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
				name = ri.activityInfo.name;
			}
		}
		if (name == null) {
			return null;
		}
		try {
			return Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void reportToasts() {
		// Only the latest toast is reported; if several show between checks, the earlier ones are
		// skipped.
		int n = ShadowToast.shownToastCount();
		if (n > toastsSeen) {
			toastsSeen = n;
			say("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}

	private void say(String s) {
		if (log != null) {
			log.println(s);
		}
	}

	// ------------------------------------------------------------------ views

	/** Showing dialogs (latest first) and the latest popup, if they belong to the top activity. */
	private List<Object> popups() {
		List<Object> out = new ArrayList<Object>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			if (d.isShowing() && onTop(d.getContext()) && !out.contains(d)) {
				out.add(d);
			}
		}
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (pw != null && pw.isShowing() && pw.getContentView() != null && onTop(pw.getContentView().getContext())) {
			out.add(0, pw);
		}
		return out;
	}

	/** True when the context is the top activity, one embedded in it, or no activity at all. */
	private boolean onTop(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		if (!(c instanceof Activity)) {
			return true;
		}
		Activity a = (Activity) c;
		if (a.isDestroyed() || a.isFinishing()) {
			return false;
		}
		while (a.getParent() != null) {
			a = a.getParent();
		}
		return a == top();
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		for (Object p : popups()) {
			roots.add(p instanceof Dialog ? ((Dialog) p).getWindow().getDecorView()
					: ((PopupWindow) p).getContentView().getRootView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private View need(String idName) {
		View v = find(idName);
		if (v == null) {
			throw new NoSuchViewException(idName);
		}
		return v;
	}

	/** Depth-first over visible views, the `left`-th match; the views in lists only when `inLists`. */
	private View find(View v, String idName, boolean inLists, boolean within, int[] left) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (within == inLists && matches(v, idName) && --left[0] == 0) {
			return v;
		}
		if (v instanceof ViewGroup && (inLists || !(v instanceof AdapterView))) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), idName, inLists, within || v instanceof AdapterView, left);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** By id name, by class name when it has no id, or by the "quoted" text (or hint) it shows. */
	private static boolean matches(View v, String key) {
		if (key.startsWith("\"") && v instanceof TextView) {
			TextView tv = (TextView) v;
			String t = key.substring(1, key.length() - 1);
			return t.equals(tv.getText().toString())
					|| tv.getText().length() == 0 && tv.getHint() != null && t.equals(tv.getHint().toString());
		}
		return key.equals(idName(v)) || v.getId() == View.NO_ID && key.equals(name(v.getClass()));
	}

	private void dump(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String text = text(v);
		if (id != null || text != null || v.hasOnClickListeners()) {
			sb.append(indent).append(id == null ? "-" : id).append(' ').append(name(v.getClass()));
			if (text != null) {
				sb.append(' ').append(text);
			}
			if (!v.isEnabled()) {
				sb.append(" disabled");
			}
			sb.append('\n');
		}
		if (v instanceof TabHost) {
			TabHost th = (TabHost) v;
			TabWidget tw = th.getTabWidget();
			for (int i = 0; tw != null && i < tw.getTabCount(); i++) {
				String t = texts(tw.getChildTabViewAt(i));
				sb.append(indent).append("tab[").append(i).append("] ").append(t.isEmpty() ? "" + i : t)
						.append(i == th.getCurrentTab() ? " (current)" : "").append('\n');
			}
		}
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			Adapter a = av.getAdapter();
			int n = a == null ? 0 : a.getCount();
			for (int i = 0; i < n && i < MAX_ROWS; i++) {
				View row = a.getView(i, null, av);
				sb.append(indent).append("  [").append(i).append("] ").append(texts(row)).append('\n');
			}
			if (n > MAX_ROWS) {
				sb.append(indent).append("  ... ").append(n).append(" rows\n");
			}
			return;
		}
		if (v instanceof ViewGroup && !(v instanceof TabWidget)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb, indent);
			}
		}
	}

	/** The quoted text of a text view (hint when empty), and the state of a check box. */
	private static String text(View v) {
		if (!(v instanceof TextView)) {
			return null;
		}
		TextView tv = (TextView) v;
		CharSequence t = tv.getText();
		String s = null;
		if (t != null && t.length() > 0) {
			s = "\"" + t + "\"";
		} else if (tv.onCheckIsTextEditor()) {
			s = "\"\"" + (tv.getHint() != null ? " hint=\"" + tv.getHint() + "\"" : "");
		}
		if (v instanceof CompoundButton) {
			s = (s == null ? "" : s + " ") + (((CompoundButton) v).isChecked() ? "checked" : "unchecked");
		}
		return s;
	}

	/** The visible texts under a view, joined by " | ". */
	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		StringBuilder sb = new StringBuilder();
		for (String s : out) {
			if (sb.length() > 0) {
				sb.append(" | ");
			}
			sb.append(s);
		}
		return sb.toString();
	}

	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	private static String idName(View v) {
		int id = v.getId();
		if (id == View.NO_ID || (id >>> 24) == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			// an id that R.java has but no packed resource declares (set from code)
			return rIds().get(id);
		}
	}

	private static Map<Integer, String> rIdNames;

	private static Map<Integer, String> rIds() {
		if (rIdNames == null) {
			rIdNames = new HashMap<Integer, String>();
			try {
				Class<?> r = Class.forName(RuntimeEnvironment.getApplication().getPackageName() + ".R$id");
				for (Field f : r.getFields()) {
					if (f.getType() == int.class) {
						rIdNames.put(f.getInt(null), f.getName());
					}
				}
			} catch (ReflectiveOperationException e) {
				// no R: only packed names
			}
		}
		return rIdNames;
	}

	private static String name(Class<?> c) {
		while (c.getSimpleName().isEmpty()) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	/** The activity a tab host or group shows now, or null. */
	private static Activity current(Activity a) {
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : null;
	}

	private static TabHost findTabHost(View v) {
		if (v instanceof TabHost) {
			return (TabHost) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TabHost th = findTabHost(g.getChildAt(i));
				if (th != null) {
					return th;
				}
			}
		}
		return null;
	}

	private static void draw(Canvas c, View v, int w, int h, boolean centred) {
		if ((v.getWidth() == 0 || v.getHeight() == 0) && !v.isAttachedToWindow()) {
			int ws = View.MeasureSpec.makeMeasureSpec(w, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
			int hs = View.MeasureSpec.makeMeasureSpec(h, centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY);
			v.measure(ws, hs);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		int save = c.save();
		if (centred) {
			c.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
		}
		v.draw(c);
		c.restoreToCount(save);
	}

	/** No visible view has that id name. */
	public static class NoSuchViewException extends RuntimeException {
		public NoSuchViewException(String idName) {
			super("no view " + idName);
		}
	}
}
