/*
 * Calls TakePhotosUtils.takePhoto with external storage mounted and then unmounted. Mounted, it
 * returns the path of a digit-named .jpg under a package-named folder on external storage, and
 * starts the camera for a result with that file as output. Unmounted, it returns an empty string,
 * shows a toast and starts nothing.
 */
package com.norlevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

@RunWith(RobolectricTestRunner.class)
public class TakePhotosUtilsTest {

	@Test
	public void takePhotoStartsTheCameraOnAPackageFileOrNeedsStorage() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = TakePhotosUtils.takePhoto(act, 7);
		File dir = new File(Environment.getExternalStorageDirectory(), "cn.com.galvaza.oaact");
		// Pattern.quote keeps the directory's dots and separators literal, and the file name must
		// be one or more digits before .jpg; passing path as the message shows the actual value if
		// the match fails.
		assertTrue(path, path.matches(Pattern.quote(dir.getPath()) + "/\\d+\\.jpg"));
		ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		// The request code is passed through unchanged, so the caller's onActivityResult can match
		// it.
		assertEquals(7, r.requestCode);
		assertEquals(Uri.fromFile(new File(path)), r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", TakePhotosUtils.takePhoto(act, 7));
		assertEquals("请安装TF卡", ShadowToast.getTextOfLatestToast());
		// The earlier intent was already taken by getNextStartedActivityForResult, so null here
		// means the failed call started nothing.
		assertNull(shadowOf(act).getNextStartedActivityForResult());
	}
}
