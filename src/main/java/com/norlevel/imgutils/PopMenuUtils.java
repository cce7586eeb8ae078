/*
 * Keeps the picked pictures in the grid adapter's own list, which is both what getFileItemList
 * returns and what the grid draws. Album picks arrive through the shared
 * BitmapDataListInstanceUtils list: pickPhoto empties it before starting the picker, and the
 * receiver copies from it up to maxPic and then empties it again. A camera shot is only a path
 * held in photoPath until the host forwards its activity result. The receiver is registered in the
 * constructor, so each instance needs one destory call to undo it.
 */
package com.norlevel.imgutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.galvaza.oaact.R;

import com.album.PickOrTakeImageAct;
import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.utils.TakePhotosUtils;
import com.norlevel.view.NoScrollGridView;
import com.norlevel.view.PopupWindows;

import java.io.File;
import java.util.List;

/**
 * The picture grid of a form: the picked pictures, then an "add" cell (icon_addpic) while fewer
 * than maxPic are picked. The add cell offers the album (PickOrTakeImageAct, answered by the
 * broadcast "com.galvaza.sls.select.photos") or the camera (TakePhotosUtils, answered through
 * onBitmapUtilsMyActivityResult). The host calls destory() when it goes away.
 */
public class PopMenuUtils implements IPopMenuUtils {
	/**
	 * The host must pass this code unchanged to onBitmapUtilsMyActivityResult; any other code
	 * drops the pending photo.
	 */
	public static final int REQUEST_TAKE_PHOTO = 0x7101;
	private final Activity act;
	private final View parent;
	private final PicAdapter adapter = new PicAdapter();
	private NoScrollGridView grid;
	private PopupWindows pop;
	private int maxPic = 9;
	private int numColumns = 4;
	/**
	 * The path the camera was asked to write to; it is empty while no shot is pending.
	 */
	private String photoPath = "";

	public PopMenuUtils(Activity act, View parent) {
		this.act = act;
		this.parent = parent;
		IntentFilter filter = new IntentFilter("com.galvaza.sls.select.photos");
		// From API 33 on, a receiver must declare whether other apps may send to it; not exported
		// means only this app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			act.registerReceiver(selPicRev, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			act.registerReceiver(selPicRev, filter);
		}
	}

	/** The picked pictures, in order. */
	public List<FileItem> getFileItemList() {
		return adapter.getListRef();
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, so call
	 * this once per instance.
	 */
	public void destory() {
		act.unregisterReceiver(selPicRev);
	}

	@Override
	public void pickPhoto() {
		// Emptied first, so the receiver copies only what this picker run adds.
		BitmapDataListInstanceUtils.getRefInstance().clear();
		Intent intent = new Intent(act, PickOrTakeImageAct.class);
		// The picker is told how many slots are left, e.g. maxPic 9 with 4 picked gives 5.
		intent.putExtra("extra_nums", maxPic - adapter.getListRef().size());
		act.startActivity(intent);
	}

	@Override
	public void takePhoto() {
		// Only the path is kept here; the file itself is checked when the result comes back.
		photoPath = TakePhotosUtils.takePhoto(act, REQUEST_TAKE_PHOTO);
	}

	@Override
	public View InitBitmapView() {
		return InitBitmapView(true);
	}

	/** With isClick, a tap on a picture offers to remove it. */
	@Override
	public View InitBitmapView(final boolean isClick) {
		grid = new NoScrollGridView(act);
		grid.setNumColumns(numColumns);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, final int position, long id) {
				// The position equal to the list size is the add cell, which PicAdapter shows only
				// while fewer than maxPic are picked.
				if (position == adapter.getListRef().size()) {
					showDialog();
				} else if (isClick) {
					pop = new PopupWindows(act, parent, new String[] { "删除图片" });
					pop.setOnPopupWindowsItemListener(new PopupWindows.OnPopupWindowsItemListener() {
						@Override
						public void onPopupWindowsItem(int pos) {
							// The listener ignores pos because this menu has one entry; position
							// is the tapped picture, captured from the click.
							adapter.remove(position);
						}
					});
					pop.show();
				}
			}
		});
		return grid;
	}

	@Override
	public void showDialog() {
		// With 9 of 9 picked the menu is not shown; the add cell is already hidden then, so this
		// matters when showDialog is called directly.
		if (adapter.getListRef().size() >= maxPic) {
			Toast.makeText(act, "最多选择" + maxPic + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// A second tap while the menu is open does not stack another one.
		if (pop == null || !pop.isShowing()) {
			pop = new PopupWindows(act, parent, new String[] { "选择本地图片", "拍照" });
			pop.setOnPopupWindowsItemListener(new PopupWindows.OnPopupWindowsItemListener() {
				@Override
				public void onPopupWindowsItem(int pos) {
					if (pos == 0) {
						pickPhoto();
					} else {
						takePhoto();
					}
				}
			});
			pop.show();
		}
	}

	@Override
	public void onNotifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setNumColumns(int number) {
		numColumns = number;
		if (grid != null) {
			grid.setNumColumns(number);
		}
	}

	@Override
	public void setMaxPic(int number) {
		// Notifies because getCount depends on maxPic; lowering it hides the add cell but keeps
		// pictures already picked.
		maxPic = number;
		onNotifyDataSetChanged();
	}

	/** A photo counts only when the camera answered OK and wrote the file. */
	@Override
	public void onBitmapUtilsMyActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK
				&& photoPath.length() > 0 && new File(photoPath).isFile()) {
			FileItem it = new FileItem();
			it.setFileUrl(photoPath);
			adapter.addToListBack(it);
		}
		// Cleared on every result, so a later result cannot add a stale path.
		photoPath = "";
	}

	private final BroadcastReceiver selPicRev = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Copies in order until maxPic is reached and drops the rest, e.g. 7 picked, max 9 and
			// 3 received keeps 2.
			for (FileItem it : BitmapDataListInstanceUtils.getRefInstance().getListRef()) {
				if (adapter.getListRef().size() < maxPic) {
					adapter.getListRef().add(it);
				}
			}
			// Emptied so that a later broadcast does not add the same items again.
			BitmapDataListInstanceUtils.getRefInstance().clear();
			adapter.notifyDataSetChanged();
		}
	};

	private class PicAdapter extends MyImgAdapterBaseAbs<FileItem> {
		@Override
		public int getCount() {
			int n = getListRef().size();
			// One extra cell for "add": 3 pictures with max 9 give 4 cells, 9 pictures give 9.
			return n < maxPic ? n + 1 : n;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup vg) {
			if (convertView == null) {
				convertView = LayoutInflater.from(act).inflate(R.layout.item_published_grida, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position == getListRef().size()) {
				// The tag is cleared so that a pending load for this recycled view, which checks
				// the tag, does not overwrite the add icon.
				iv.setTag(null);
				iv.setImageResource(R.drawable.icon_addpic);
			} else {
				getAsyncBitMap(iv, "file://" + getItem(position).getFileLocalPath(), R.drawable.default_image_layer);
			}
			return convertView;
		}
	}
}
