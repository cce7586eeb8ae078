/*
 * Launches the system camera to save a photo under a package-named folder on external storage. The
 * file is named by the current time in milliseconds. The returned path lets the caller read the
 * photo once the activity result for idCode arrives.
 */
package com.norlevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.galvaza.oaact.MyApplet;

import java.io.File;

public class TakePhotosUtils {

	public   static String takePhoto(Activity act,int idCode)
	{
		String pathFile="";
		String state = Environment.getExternalStorageState();
		// When storage is not mounted, it only shows a toast and returns an empty path.
		if(!state.equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(act,"请安装TF卡",Toast.LENGTH_LONG).show();
		}else{
			//启动系统相机
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File( Environment.getExternalStorageDirectory()+ "/" + MyApplet.getInstance().getPackageName()+"/");
			if (!dir.exists()) {
				dir.mkdirs();
			}//获取当前时间,进一步转化为字符串
			File photoFile=new File(dir.getAbsolutePath(),System.currentTimeMillis()+".jpg");
			//将拍摄的照片保存到指定路径
			pathFile=photoFile.getPath();
			Uri imageUri = Uri.fromFile(photoFile);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


			//start Activity Result
			act.startActivityForResult(openCameraIntent, idCode);
		}
		return pathFile;
	}
}
