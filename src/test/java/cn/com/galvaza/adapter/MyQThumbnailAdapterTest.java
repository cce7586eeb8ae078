/*
 * Checks that MyQThumbnailAdapter builds one grid cell per path in its list. A cell whose file
 * exists ends up showing that file's bitmap once background decoding has finished. A cell whose
 * file does not exist keeps the default_image_layer drawable. An https entry is put on the image
 * view as its tag instead of being read as a local path.
 */
package cn.com.galvaza.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.galvaza.oaact.R;

/**
 * Thumbnails load off the main thread from local files; a missing file keeps the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQThumbnailAdapterTest {

	@Test
	public void aLocalPictureReplacesThePlaceholderAndAMissingOneKeepsIt() throws Exception {
		// A 30×20 PNG is written, so a decoded width of 30 tells the loaded picture apart from the
		// placeholder drawable.
		File pic = File.createTempFile("thumb", ".png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MyQThumbnailAdapter adapter = new MyQThumbnailAdapter();
		adapter.replaceListRef(Arrays.asList(pic.getAbsolutePath(), "/no/such/file.png"));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		ImageView found = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.item_grida_image);
		ImageView missing = (ImageView) adapter.getView(1, null, parent).findViewById(R.id.item_grida_image);
		// The missing cell's drawable is never replaced, so its resource id serves as the
		// reference placeholder for both assertions below.
		int placeholder = shadowOf(missing.getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.default_image_layer, placeholder);
		// Polls at most 100 times, about two seconds, and stops early once the cell shows a
		// BitmapDrawable 30 wide; idling the main looper after each sleep lets results posted from
		// the loading thread reach the view.
		for (int i = 0; i < 100 && !(found.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) found.getDrawable()).getBitmap().getWidth() == 30); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(30, ((BitmapDrawable) found.getDrawable()).getBitmap().getWidth());
		assertEquals(placeholder, shadowOf(missing.getDrawable()).getCreatedFromResId());
		// a secure web address is fetched as it is, not read as a local path
		adapter.replaceListRef(Arrays.asList("https://127.0.0.1:1/a.png"));
		// The tag is read straight after getView, with no looper idle, so only what getView sets
		// at once is checked.
		assertEquals("https://127.0.0.1:1/a.png", adapter.getView(0, null, parent).findViewById(R.id.item_grida_image).getTag());
	}
}
