/*
 * Lets the user pick a picture from an album screen or take one with the camera, crops it to a
 * 250x250 square and delivers the decoded Bitmap to an OnPhotoDialogListener. The camera and crop
 * steps use startActivityForResult, so the owning activity must forward its results to
 * onActivityResult. The album step instead ends in a broadcast whose receiver reads the shared
 * BitmapDataListInstanceUtils list. The constructor registers that receiver on the activity, and
 * destory must be called to unregister it.
 */
package com.norlevel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.album.PickOrTakeImageAct;
import com.norlevel.imgutils.BitmapDataListInstanceUtils;
import com.norlevel.imgutils.FileItem;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * 从相册或者照相，添加图片，不带名称
 */
public class PhotoPopMenu  {
	
	// 拍照的临时文件
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	// 裁剪后图片的输出地址
	private Uri uritempFile;
	private Activity act;
	private PopupWindows pop = null;
	private View parent;
	
	private OnPhotoDialogListener listener;
	
	public static interface OnPhotoDialogListener {
		public void onPhotoDialog2Bitmap(Bitmap bitmap);
	}
	public PhotoPopMenu(Activity act, View parent, OnPhotoDialogListener listener) {
		this.act = act;
		this.listener = listener;
		this.parent = parent;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galvaza.sls.select.photos");
		// From Android 13 a runtime receiver must declare whether it is exported. Registering it
		// as not exported keeps other apps' broadcasts from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			act.registerReceiver(selPicBroadCastRev, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			act.registerReceiver(selPicBroadCastRev, intentFilter);
		}
	}
	public void destory() {
		act.unregisterReceiver(selPicBroadCastRev);
		BitmapDataListInstanceUtils.getRefInstance().clear();
		
	}
	public void showSelectDialog() {
		// Clearing first keeps the receiver from picking up entries left in the shared list by an
		// earlier selection.
		BitmapDataListInstanceUtils.getRefInstance().clear();
		showDialog();
	}
	
	private  void showDialog() {
		// A new popup is built only when none is showing, so repeated calls do not stack menus.
		if (pop == null || ! pop.isShowing()) {
			pop = new PopupWindows(act,parent,
			        new String[]{"选择本地图片","拍照"});
			pop.show();
			pop.setOnPopupWindowsItemListener(new PopupWindows.OnPopupWindowsItemListener() {
				@Override
				public void onPopupWindowsItem(int pos) {
					// Index 0 is the album entry and index 1 the camera entry, matching the order
					// of the label array.
					if (pos == 1) {
						startPhoto();
					}
					if (pos == 0) {
						startPhotoGallery();
					}
				}
			});			
		}
	}

	/**
	 * 开始相册选择
	 */
	private void startPhotoGallery() {
		Intent intent = new Intent(act, PickOrTakeImageAct.class);
		// Started without a request code, so no result for this screen arrives in
		// onActivityResult.
		intent.putExtra("extra_nums",1);
		act.startActivity(intent);
	}
	/**
	 * 照相获取图片
	 */
	private void startPhoto() {
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        //下面这句指定调用相机拍照后的照片存储的路径
	        if (hasSdcard()) {     	
	        	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
			}   
	        act.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	/**
	 * 处理照相、相册选择和裁剪的返回结果
	 */
	
	public boolean onActivityResult( int requestCode, int resultCode, Intent data) {
		
		// Returns true only for the three request codes this class uses, so callers can pass on
		// other results. A cancelled camera or crop delivers no picture.
		if (resultCode != Activity.RESULT_OK && (requestCode == PHOTO_REQUEST_CAMERA || requestCode == PHOTO_REQUEST_CUT)) {
			return true;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			 if (data != null) {
		            Uri uri = data.getData();
		            startPhotoZoom(uri);		 
			 }
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // The camera result is read from the fixed file on external storage.
            if (hasSdcard()) {
            	tempFile = new File(Environment.getExternalStorageDirectory(),
                      PHOTO_FILE_NAME);                
				startPhotoZoom(Uri.fromFile(tempFile));
            } else {
				Toast.makeText(act, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
            }

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// With return-data false, the crop writes to uritempFile, so the picture is read back
			// from that file. try-with-resources closes the stream.
			try (InputStream in = act.getContentResolver().openInputStream(uritempFile)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (listener != null) {
					listener.onPhotoDialog2Bitmap(bitmap);
				}
			} catch (Exception e) {
				// If the cropped file cannot be read, the raw camera photo is decoded instead. If
				// that fails too, the user is told.
				try (InputStream in = act.getContentResolver().openInputStream(Uri.fromFile(tempFile))) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (listener != null) {
						listener.onPhotoDialog2Bitmap(bitmap);
					}
				} catch (Exception e2) {
					Toast.makeText(act, "无法读取图片", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			return false;
		}
		return true;

	}

	private void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to a 250x250 JPEG and written to a fixed file on
		// external storage.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG"); // 图像格式
		intent.putExtra("noFaceDetection", true); // 头像识别
        intent.putExtra("return-data", false);		//是否直接获取Bitmap
		// Kept in a field because onActivityResult must read the same location once the crop
		// returns.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,uritempFile);
		act.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private boolean hasSdcard() {
		// True only when external storage is mounted read-write. A read-only mount counts as
		// absent.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private final BroadcastReceiver selPicBroadCastRev= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galvaza.sls.select.photos".equals(intent.getAction())) {
				List<FileItem> ls = BitmapDataListInstanceUtils.getRefInstance().getListRef();
				Iterator<FileItem> iterator = ls.iterator();
				// Only the first listed file is cropped. The list is then cleared whether or not
				// it held anything.
				if (iterator.hasNext()) {
					FileItem item = iterator.next();
					Uri uri = Uri.fromFile(new File(item.getFileLocalPath()));  
					startPhotoZoom(uri);
				}
				BitmapDataListInstanceUtils.getRefInstance().clear();
			}
		}
	};
}
