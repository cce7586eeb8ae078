package com.norlevel.zxing;

import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvaza.oaact.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlevel.actbase.HttpMyActBase;

import java.io.IOException;

/**
 * QR scanning screen: shows the back camera's preview, decodes its frames on a background thread
 * and hands the first code read to onCaptureCodeEvent on the main thread.
 */
public abstract class CaptureActivity extends HttpMyActBase implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/**
	 * Decode results come back through this handler, so camera and found are only read and written
	 * on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final QRCodeReader reader = new QRCodeReader();
	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	// Set once a code is found: no more frames are decoded.
	private boolean found;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("扫一扫");
		addViewFillInRoot(R.layout.act_capture);
		View finder = findViewById(R.id.viewfinder_view);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(4, 0xff00ff00);
		finder.setBackground(frame);
		// The preview is the first child of the frame holding the viewfinder.
		SurfaceView preview = (SurfaceView) ((ViewGroup) finder.getParent()).getChildAt(0);
		holder = preview.getHolder();
		holder.addCallback(this);
	}

	/**
	 * Called on the main thread with the text of the first code read.
	 */
	protected abstract void onCaptureCodeEvent(String code);

	@Override
	protected void onResume() {
		super.onResume();
		// A new decode thread is made on every resume, because onPause quits the last one and a
		// quit HandlerThread cannot be started again.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		// Camera.open returns null when there is no back camera and throws when the camera is in
		// use; both cases end here with no preview.
		if (camera == null) {
			showToast("无法打开相机");
			return;
		}
		// Whichever of onResume and surfaceCreated finds the other ready starts the preview.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Decodes still queued are dropped. A result already posted is ignored by the camera ==
		// null check.
		decodeThread.quit();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			showToast("无法打开相机");
			return;
		}
		// The screens are used upright; the sensor is landscape.
		camera.setDisplayOrientation(90);
		// Preview frames keep the sensor's landscape size; setDisplayOrientation only turns the
		// picture on screen.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		camera.startPreview();
		requestFrame();
	}

	private void requestFrame() {
		if (camera != null && !found) {
			// This is a one-shot callback: the next frame is asked for only after this one is
			// decoded, so at most one frame is in flight.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is copied now, because a later startPreview may change these fields while this
		// frame is still being decoded.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A frame of a camera closed since is dropped.
						if (camera == null || found) {
							return;
						}
						if (text == null) {
							requestFrame();
						} else {
							// This is set before the callback and never cleared, so
							// onCaptureCodeEvent runs at most once per activity.
							found = true;
							onCaptureCodeEvent(text);
						}
					}
				});
			}
		});
	}

	/**
	 * The QR text of an NV21 frame (its Y plane is the luminance), or null if none is read.
	 */
	private String decode(byte[] data, int width, int height) {
		// An NV21 frame starts with width * height luminance bytes. For example, 640 x 480 gives
		// 307200 of its 460800 bytes.
		if (data == null || data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reader is reset after every attempt so nothing from one frame carries over into
			// the next.
			reader.reset();
		}
	}
}
