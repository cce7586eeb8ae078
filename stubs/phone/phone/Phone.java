// The phone stand-in: Robolectric stands in for the device. A console program that starts the
// server replacement (or uses --server URL), launches the app under Robolectric and reads
// commands from standard input (see USAGE).
package phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;

import cn.com.galvaza.oaact.MyApplet;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import oaserver.OAServer;

public class Phone {
	/** Hands the server's URL into the Robolectric sandbox, which has its own classes. */
	static final String SERVER_PROPERTY = "phone.server";
	static final String USAGE = "commands: show | tap <id>[#n] [row] | tap \"<text>\" | tap tab <i> | type <id>[#n]|\"<text>\" <text>"
			+ " | pull down|up <id> | fling left|right <id> | pick <yyyy-MM-dd[ HH:mm]> | put <file> | answer <file>"
			+ " | scan <text> | contact <name> <number> | back | shot <file.png> | quit";

	public static void main(String[] args) throws Exception {
		String url = null;
		for (int i = 0; i < args.length; i++) {
			if ("--server".equals(args[i]) && i + 1 < args.length) {
				url = args[++i];
			}
		}
		OAServer server = null;
		if (url == null) {
			server = OAServer.start(0);
			url = server.getBaseUrl();
		}
		System.out.println("server " + url);
		System.setProperty(SERVER_PROPERTY, url);
		Result r = new JUnitCore().run(Host.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		if (server != null) {
			server.stop();
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native bitmap decoding on two threads at once can hang the JVM (the album's loaders): one at a time; the
	 * first file decode also sets up the native runtime's JNI constants, which two threads must not do at once.
	 * The natives stay bound (SDK 35 calls them by default); only the app's entries are serialized (decodeFile
	 * goes through decodeFileDescriptor).
	 */
	@Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
	public static class OneDecodeAtATime extends ShadowNativeBitmapFactory {
		/**
		 * The synchronized static methods all lock the OneDecodeAtATime class object, so a caller
		 * of any of these four entries waits for any other, whereas BitmapFactory's own static
		 * decode methods take no lock.
		 */
		@Implementation
		protected static synchronized Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
			return ShadowNativeBitmapFactory.decodeResource(res, id, opts);
		}

		@Implementation
		protected static synchronized Bitmap decodeStream(InputStream is, Rect pad, BitmapFactory.Options opts) {
			return ShadowNativeBitmapFactory.decodeStream(is, pad, opts);
		}

		@Implementation
		protected static synchronized Bitmap decodeByteArray(byte[] data, int off, int len, BitmapFactory.Options opts) {
			// The @Direct reflector call runs BitmapFactory's own method body rather than a
			// shadow's, so the platform's decode path runs while this class's lock is held.
			return reflector(Original.class).decodeByteArray(data, off, len, opts);
		}

		@Implementation
		protected static synchronized Bitmap decodeFileDescriptor(FileDescriptor fd, Rect pad, BitmapFactory.Options opts) {
			return reflector(Original.class).decodeFileDescriptor(fd, pad, opts);
		}

		@ForType(BitmapFactory.class)
		interface Original {
			@Static
			@Direct
			Bitmap decodeByteArray(byte[] data, int off, int len, BitmapFactory.Options opts);

			@Static
			@Direct
			Bitmap decodeFileDescriptor(FileDescriptor fd, Rect pad, BitmapFactory.Options opts);
		}
	}

	/** The Robolectric host: one console session. */
	@RunWith(RobolectricTestRunner.class)
	@Config(sdk = 35, application = MyApplet.class, shadows = { RealTabs.RealTabHost.class,
			RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class, RealTabs.RealActivityGroup.class,
			RealTabs.RealViewAnimator.class, RealTabs.NoSdkSandbox.class, RealTabs.ParentSettingLam.class,
			OneDecodeAtATime.class })
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {
		@Test
		public void session() throws Exception {
			// the phone stands at the seed's office (the Baidu stand-in's location fix)
			BDLocation fix = new BDLocation();
			fix.setLatitude(39.9836);
			fix.setLongitude(116.3164);
			fix.setAddrStr("北京市海淀区中关村大街27号");
			LocationClient.setFix(fix);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			PhoneDriver d = PhoneDriver.launch(System.getProperty(SERVER_PROPERTY));
			d.log = System.out;
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				System.out.println("> " + line);
				if (line.equals("quit")) {
					break;
				}
				try {
					run(d, line);
				} catch (PhoneDriver.NoSuchViewException e) {
					System.out.println(e.getMessage());
				} catch (Throwable e) {
					// the app's frames, down to this console
					System.out.println("error: " + e);
					for (Throwable c = e; c != null; c = c.getCause()) {
						if (c != e) {
							System.out.println("caused by: " + c);
						}
						for (StackTraceElement f : c.getStackTrace()) {
							if (f.getClassName().startsWith(Host.class.getName())) {
								break;
							}
							System.out.println("\tat " + f);
						}
					}
				}
				System.out.flush();
			}
		}

		private static void run(PhoneDriver d, String line) throws Exception {
			String[] w = line.split("\\s+", 3);
			String cmd = w[0];
			Matcher m = Pattern.compile("\\S+\\s+(\"[^\"]*\"(#\\d+)?)\\s*(.*)").matcher(line);
			if (m.matches()) {
				// a "quoted" text may hold spaces
				w = m.group(3).isEmpty() ? new String[] { cmd, m.group(1) } : new String[] { cmd, m.group(1), m.group(3) };
			}
			if (cmd.equals("show")) {
				System.out.print(d.show());
			} else if (cmd.equals("tap") && w.length == 3 && w[1].equals("tab")) {
				d.tapTab(Integer.parseInt(w[2].trim()));
			} else if (cmd.equals("tap") && w.length == 3) {
				d.tapRow(w[1], Integer.parseInt(w[2].trim()));
			} else if (cmd.equals("tap") && w.length == 2) {
				d.tap(w[1]);
			} else if (cmd.equals("type") && w.length >= 2) {
				d.type(w[1], w.length == 3 ? w[2] : "");
			} else if ((cmd.equals("pull") || cmd.equals("fling")) && w.length == 3) {
				int sign = w[1].equals("down") || w[1].equals("right") ? 1 : -1;
				d.drag(w[2], cmd.equals("fling") ? 300 * sign : 0, cmd.equals("pull") ? 1000 * sign : 0);
			} else if (cmd.equals("pick") && w.length >= 2) {
				d.pick(line.substring(4));
			} else if (cmd.equals("put") && w.length >= 2) {
				System.out.println("put " + d.put(line.substring(3).trim()));
			} else if (cmd.equals("answer") && w.length >= 2) {
				d.answer(line.substring(6).trim());
			} else if (cmd.equals("scan") && w.length >= 2) {
				d.scan(line.substring(4).trim());
			} else if (cmd.equals("contact") && w.length == 3) {
				d.contact(w[1], w[2]);
			} else if (cmd.equals("back")) {
				d.back();
			} else if (cmd.equals("shot") && w.length >= 2) {
				d.shot(line.substring(5).trim());
				System.out.println("saved " + line.substring(5).trim());
			} else {
				System.out.println(USAGE);
			}
		}
	}
}
