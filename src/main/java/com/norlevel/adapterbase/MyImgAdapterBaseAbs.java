package com.norlevel.adapterbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.norlevel.textdrawable.TextDrawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Adapter base that also loads row images asynchronously, over HTTP or from local files.
 */
public abstract class MyImgAdapterBaseAbs<E> extends MyAdapterBaseAbs<E> {
	private static final int AVATAR_COLOR = 0xFFd6eae9;
	/** Largest side a decoded bitmap keeps, so big pictures are sampled down. */
	private static final int MAX_SIDE = 1024;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most three images load at once; further loads wait in the pool's queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "img-loader");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * The size is counted in bytes: an eighth of the heap, capped at 16 MiB. A 64 MiB heap gives 8
	 * MiB, a 512 MiB heap gives 16 MiB.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16L * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Must use the same unit as the cache size; a 1024x768 ARGB_8888 bitmap counts 4096 *
			// 768 = 3,145,728 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** Avatar with a round text drawable of the last two characters of the name as fallback. */
	public void getAsyncAvatar(ImageView iv, String url, String name) {
		loadAsync(iv, url, nameDrawable(name));
	}

	/**
	 * The avatar fallback: the last two characters of the name on a round badge.
	 */
	public static Drawable nameDrawable(String name) {
		String txt = (name == null) ? "" : name;
		// "abcd" gives "cd"; a name of two characters or fewer is kept whole.
		if (txt.length() > 2) {
			txt = txt.substring(txt.length() - 2);
		}
		return TextDrawable.builder().buildRound(txt, AVATAR_COLOR);
	}

	public void getAsyncAvatar(ImageView iv, String url, Drawable fallback) {
		loadAsync(iv, url, fallback);
	}

	public void getAsyncBitMap(ImageView iv, String url, int defaultResId) {
		Drawable fallback = null;
		if (defaultResId != 0) {
			try {
				// A missing resource leaves no fallback, rather than failing the row.
				fallback = iv.getContext().getResources().getDrawable(defaultResId);
			} catch (Exception e) {
				fallback = null;
			}
		}
		loadAsync(iv, url, fallback);
	}

	/**
	 * Shows the fallback at once, then loads the url off the main thread. The bitmap is set only if
	 * the view still asks for the same url (rows are recycled); a failed load keeps the fallback.
	 */
	public static void loadAsync(final ImageView iv, final String url, Drawable fallback) {
		if (iv == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			// Clearing the tag stops a load still running for the view's old url from replacing
			// the fallback.
			iv.setTag(null);
			iv.setImageDrawable(fallback);
			return;
		}
		// Set before the load starts; the check on the main thread compares against this tag.
		iv.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// The fallback shows only until the load ends; a cache hit never shows it.
		iv.setImageDrawable(fallback);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = load(url);
				// A failed load is not cached, so the next request for the url tries again.
				if (bmp == null) {
					return;
				}
				cache.put(url, bmp);
				// The view is only touched on the main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/** Drops the cached bitmap of that url, so the next load fetches it again. */
	public static void forget(String url) {
		cache.remove(url);
	}

	/** Returns null when the image cannot be read. */
	private static Bitmap load(String url) {
		try {
			// Only the scheme check is case-insensitive; the url is used in its original case.
			String lower = url.toLowerCase();
			if (lower.startsWith("http://") || lower.startsWith("https://")) {
				byte[] data = download(url);
				if (data == null) {
					return null;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first pass reads only the image size and allocates no pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				opts.inSampleSize = sampleSize(opts);
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			}
			String path = url;
			if (lower.startsWith("file://")) {
				path = url.substring("file://".length());
				// "file:///" + "/sdcard/a.jpg" gives several leading slashes
				while (path.startsWith("//")) {
					path = path.substring(1);
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = sampleSize(opts);
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, opts);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Halves until the longest side fits MAX_SIDE: a 3000 px side gives 4 (3000, 1500, 750). An
	 * unknown size gives 1.
	 */
	private static int sampleSize(BitmapFactory.Options opts) {
		int n = 1;
		int side = Math.max(opts.outWidth, opts.outHeight);
		while (side / n > MAX_SIDE) {
			n *= 2;
		}
		return n;
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		// HttpURLConnection follows redirects only within the same protocol, so http to https is
		// not followed.
		conn.setInstanceFollowRedirects(true);
		try {
			// Any status but 200 counts as a failed load, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
