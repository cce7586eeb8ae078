/*
 * Lets the user pick pictures from device storage. onCreate sets up the title bar, the grid and
 * its click handler, then either requests the read permission or loads the pictures at once.
 * loadImages scans the folders on a worker thread and hands the sorted paths to the adapter on the
 * main thread. The adapter's chosen set is the selection state they all share: grid clicks toggle
 * it, getView draws the checkboxes from it, and done copies it out in click order.
 */
package com.album;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.galvaza.oaact.R;

import com.norlevel.actbase.MyActBase;
import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.imgutils.BitmapDataListInstanceUtils;
import com.norlevel.imgutils.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Album picker: a grid of the pictures under DCIM and Pictures, newest first. Up to "extra_nums"
 * pictures can be chosen; 完成 puts them into BitmapDataListInstanceUtils and sends the broadcast
 * "com.galvaza.sls.select.photos".
 */
public class PickOrTakeImageAct extends MyActBase {
	private int maxNums;
	private ImgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the limit is one picture. A value of 0 or less refuses every new
		// choice, because chosen.size() starts at 0, which is already >= the limit.
		maxNums = getIntent().getIntExtra("extra_nums", 1);
		addTextNav(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		}, "选择图片", "完成");
		addViewFillInRoot(R.layout.activity_pick_or_take_image_activity);
		GridView grid = (GridView) findViewById(R.id.gridview1);
		adapter = new ImgAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = adapter.getItem(position);
				// remove returns true when the path was already chosen, so a click on a chosen
				// picture unselects it, and the limit is checked only for new picks. For example,
				// with maxNums 3 and three chosen, tapping a chosen picture drops the count to 2,
				// while tapping a new one shows the toast.
				if (!adapter.chosen.remove(path)) {
					if (adapter.chosen.size() >= maxNums) {
						showToast("最多选择" + maxNums + "张");
						return;
					}
					adapter.chosen.add(path);
				}
				// Redraws the visible rows so that every checkbox matches chosen again.
				adapter.notifyDataSetChanged();
			}
		});
		// Other apps' pictures can be read only with the storage (33+: media images) permission.
		String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
				: "android.permission.READ_EXTERNAL_STORAGE";
		// Below API 23 permissions are granted at install time, so those devices scan straight
		// away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is not read back; onRequestPermissionsResult loads the pictures
			// whatever the answer is.
			requestPermissions(new String[] { perm }, 1);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Without the permission the grid still shows what can be read (the app's own files).
		loadImages();
	}

	/** Walks the folders off the main thread; a big album would block the screen. */
	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> paths = listImages();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The grid's data is replaced on the main thread, since the adapter backs
						// a view.
						adapter.replaceListRef(paths);
					}
				});
			}
		}).start();
	}

	private void done() {
		// The shared list is cleared first so that it holds only this pick; receivers of the
		// broadcast read the pictures from it.
		List<FileItem> ls = BitmapDataListInstanceUtils.getRefInstance().getListRef();
		ls.clear();
		// In the order they were chosen.
		for (String path : adapter.chosen) {
			FileItem it = new FileItem();
			it.setFileUrl("file://" + path);
			ls.add(it);
		}
		Intent intent = new Intent("com.galvaza.sls.select.photos");
		// setPackage keeps the broadcast within this app's own receivers.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}

	private static List<String> listImages() {
		List<File> files = new ArrayList<File>();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		// Times are read once, not at each comparison.
		final Map<File, Long> times = new HashMap<File, Long>();
		for (File f : files) {
			// lastModified returns 0 for a file it cannot read, so such files sort last.
			times.put(f, f.lastModified());
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b's time to a's gives descending order. For example, with a at 100 and
				// b at 200, 200.compareTo(100) is positive, so b comes first: newest first.
				return times.get(b).compareTo(times.get(a));
			}
		});
		List<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		return paths;
	}

	/** Adds the jpg/jpeg/png files under dir; hidden folders (e.g. .thumbnails) are skipped. */
	private static void collect(File dir, List<File> out) {
		// Both a null directory and a null from listFiles (missing or unreadable folder) end the
		// walk of that branch without error.
		File[] children = (dir == null) ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			// The name is lowercased so that ".JPG" or ".Png" also match, and a dot folder is
			// caught whatever its case.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (!name.startsWith(".")) {
					collect(f, out);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(f);
			}
		}
	}

	private class ImgAdapter extends MyImgAdapterBaseAbs<String> {
		/**
		 * A LinkedHashSet keeps the paths in click order for done, and adding the same path twice
		 * has no effect.
		 */
		final Set<String> chosen = new LinkedHashSet<String>();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PickOrTakeImageAct.this).inflate(R.layout.item_pick_up_image, parent, false);
			}
			String path = getItem(position);
			// Rows are recycled, so the image and the checkbox are set on every call, not only
			// when a row is first inflated.
			loadAsync((ImageView) convertView.findViewById(R.id.img1), "file://" + path, null);
			((CheckBox) convertView.findViewById(R.id.select_check)).setChecked(chosen.contains(path));
			return convertView;
		}
	}
}
