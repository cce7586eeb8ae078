/*
 * Covers several helpers: MyMediaController staying shown and forwarding Back to a listener, a
 * SerializeBase JSON round trip through a small Bean, cents and float formatting, relative-time
 * labels, bitmap to Base64 JPEG, and foreground detection from the process importance.
 */
package com.norlevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * A minimal SerializeBase subclass with one string and one int property, which gives the JSON
	 * round trip something to carry.
	 */
	public static class Bean extends SerializeBase {
		private String name;
		private int count;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	@Test
	public void mediaControllerNeverHidesAndHandsBackToTheListener() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout anchor = new FrameLayout(act);
		act.setContentView(anchor);
		MyMediaController mc = new MyMediaController(act);
		mc.setMediaPlayer(new VideoView(act));
		mc.setAnchorView(anchor);
		mc.show();
		// After hide() and ten seconds of looper time, well past MediaController's default
		// three-second timeout, the controller must still be showing.
		mc.hide();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(mc.isShowing());
		// A one-element array, so the anonymous listener can change the count.
		final int[] backs = { 0 };
		mc.setOnBackKeyListener(new MyMediaController.OnBackKeyListener() {
			@Override
			public void onBackKey() {
				backs[0]++;
			}
		});
		// Back is consumed, returning true, and passed to the listener once.
		assertTrue(mc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, backs[0]);
	}

	@Test
	public void serializeBaseRoundTripKeepsValues() {
		Bean b = new Bean();
		b.setName("张三");
		b.setCount(7);
		String json = b.toJSON();
		Bean target = new Bean();
		// fromJSON fills the receiving object and also returns a Bean holding the values, so both
		// parsed and target are checked.
		Bean parsed = (Bean) target.fromJSON(json);
		assertEquals("张三", parsed.getName());
		assertEquals(7, parsed.getCount());
		assertEquals("张三", target.getName());
		assertEquals(7, target.getCount());
	}

	@Test
	public void formatUtilsGivesTwoDecimals() {
		// Cents are divided by 100, so 1234 gives 12.34; zero still prints two decimals.
		assertEquals("12.34", FormatUtils.getCentsToFloatStr(1234));
		assertEquals("0.00", FormatUtils.getCentsToFloatStr(0));
		assertEquals("3.50", FormatUtils.getFloatToStr(3.5f));
	}

	@Test
	public void standardDateIsRelativeToNow() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", StandardDateUtils.getStandardDate(now));
		// 30.5 s shows as 30, while 9.5 minutes shows as 10, 270 minutes (4.5 hours) as 5 and 71
		// hours (about 2.96 days) as 3: seconds are cut down, and the larger units are raised.
		assertEquals("30秒前", StandardDateUtils.getStandardDate(now - 30500L));
		assertEquals("10分钟前", StandardDateUtils.getStandardDate(now - 570000L));
		assertEquals("5小时前", StandardDateUtils.getStandardDate(now - 270L * 60000L));
		assertEquals("3天前", StandardDateUtils.getStandardDate(now - 71L * 3600000L));
	}

	/**
	 * Native graphics mode makes Bitmap really encode and decode pixels, which the JPEG checks
	 * need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapToBase64DecodesBackToTheSameSize() {
		Bitmap bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		byte[] jpeg = Base64.decode(BitmapToBaseUtils.bitmapToBase64(bmp), Base64.DEFAULT);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the Base64 text holds JPEG data.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(20, back.getWidth());
		assertEquals(10, back.getHeight());
	}

	@Test
	public void appOnForegroundFollowsTheProcessImportance() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo info = new RunningAppProcessInfo();
		info.processName = act.getPackageName();
		info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// The shadow ActivityManager reports only this process. The same info object is then
		// changed in place, and the second call sees the new importance.
		shadowOf(am).setProcesses(Collections.singletonList(info));
		assertTrue(AppOnForegroundUtils.isAppOnForeground(act));
		info.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		assertFalse(AppOnForegroundUtils.isAppOnForeground(act));
	}
}
