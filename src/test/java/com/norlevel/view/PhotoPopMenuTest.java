/*
 * Follows an album pick through PhotoPopMenu from start to finish. The menu's first item opens
 * PickOrTakeImageAct for one image, and the album lists a JPEG written into DCIM. Picking it and
 * tapping the right button finishes the album, after which the menu asks for a crop of that file.
 * The crop result handed to onActivityResult is decoded into a Bitmap for the listener.
 */
package com.norlevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.galvaza.oaact.R;

import com.album.PickOrTakeImageAct;
import com.norlevel.imgutils.BitmapDataListInstanceUtils;

@RunWith(RobolectricTestRunner.class)
public class PhotoPopMenuTest {
	/**
	 * The Bitmap the listener received; null until onActivityResult decodes the crop output.
	 */
	private Bitmap got;

	/**
	 * Creates the parent folders and writes a small 8×8 JPEG, so both the album and the decoder
	 * find a real image.
	 */
	private static File writeJpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	@Test
	public void albumPickIsCroppedAndReportedAsBitmap() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoPopMenu menu = new PhotoPopMenu(act, null, new PhotoPopMenu.OnPhotoDialogListener() {
			@Override
			public void onPhotoDialog2Bitmap(Bitmap bitmap) {
				got = bitmap;
			}
		});
		menu.showSelectDialog();
		// item 0 of the menu: 选择本地图片
		((ViewGroup) shadowOf(act.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.li_popup)).getChildAt(0).performClick();
		Intent pickIntent = shadowOf(act).getNextStartedActivity();
		assertEquals(PickOrTakeImageAct.class.getName(), pickIntent.getComponent().getClassName());
		// extra_nums of 1 asks the album for a single picture.
		assertEquals(1, pickIntent.getIntExtra("extra_nums", 0));

		// The album lists the picture in DCIM; tap it, then 完成.
		File jpg = writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.jpg"));
		shadowOf(act.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		PickOrTakeImageAct pick = Robolectric.buildActivity(PickOrTakeImageAct.class, pickIntent).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.gridview1);
		// The grid fills only after posted work runs, so this polls up to 300 × 10 ms = 3 s,
		// idling the main looper on each pass.
		for (int i = 0; i < 300 && grid.getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, grid.getCount());
		// Selects the only picture; rightBtn then completes the pick.
		grid.performItemClick(null, 0, 0);
		pick.findViewById(R.id.rightBtn).performClick();
		// Runs the posted work, so the finish and the menu's response happen before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.isFinishing());

		// The broadcast reaches the menu, which asks for a 1:1 crop of that file into small.jpg.
		ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(jpg), crop.intent.getData());
		// The crop asks for a 250-pixel output width.
		assertEquals(250, crop.intent.getIntExtra("outputX", 0));
		// The shared bitmap list stays empty: the picked image goes to the crop, not into the
		// list.
		assertTrue(BitmapDataListInstanceUtils.getRefInstance().getListRef().isEmpty());

		// The host forwards the crop's result; the menu decodes small.jpg.
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Stands in for the crop app by writing a JPEG where the intent said to save it.
		writeJpeg(new File(out.getPath()));
		// true means the menu recognised the request code as its own.
		assertTrue(menu.onActivityResult(crop.requestCode, Activity.RESULT_OK, null));
		assertNotNull(got);
		menu.destory();
	}
}
