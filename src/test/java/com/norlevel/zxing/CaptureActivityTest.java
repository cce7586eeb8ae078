package com.norlevel.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import phone.PhoneDriver;

/**
 * A QR code in a camera frame is decoded in the background and handed once to
 * onCaptureCodeEvent on the main thread; pausing releases the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	public static class RecordingCapture extends CaptureActivity {
		final List<String> codes = new ArrayList<String>();

		@Override
		protected void onCaptureCodeEvent(String code) {
			codes.add(code);
		}
	}

	@Test
	public void aScannedQrCodeReachesOnCaptureCodeEvent() throws Exception {
		ActivityController<RecordingCapture> ctl = Robolectric.buildActivity(RecordingCapture.class).setup();
		RecordingCapture act = ctl.get();
		assertEquals("扫一扫", ((TextView) act.findViewById(R.id.titleNav)).getText().toString());

		// The surface comes up as on a device; the preview then starts.
		SurfaceView preview = (SurfaceView) ((ViewGroup) act.findViewById(R.id.viewfinder_view).getParent()).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		// Walks a copy, so a callback that adds or removes callbacks cannot break the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(act, "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// A frame with the code drawn in it
		String text = "http://oa.example/sign?id=";
		byte[] frame = PhoneDriver.qrFrame(camera.getParameters().getPreviewSize(), text);

		// A blank frame reads nothing and asks for the next one; the code frame is then read.
		shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(camera).invokePreviewCallback(frame);
		// Polls for up to about 5 s (500 × 10 ms), running the main looper each turn, because the
		// code is delivered on the main thread.
		for (int i = 0; i < 500 && act.codes.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A further wait and idle, so a second delivery would show up in the list and fail the
		// check for exactly one code.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(text), act.codes);

		ctl.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
