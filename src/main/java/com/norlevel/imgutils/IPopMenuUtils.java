/*
 * Declares what a photo picker must offer: taking or picking photos, building its bitmap view,
 * showing a dialog, refreshing, column and maximum-picture settings, and receiving activity
 * results.
 */
package com.norlevel.imgutils;

import android.content.Intent;
import android.view.View;

public interface IPopMenuUtils {
	public void pickPhoto();
	public void takePhoto();
	public View InitBitmapView();
	public View InitBitmapView(boolean isClick);
	public void showDialog();
	public void onNotifyDataSetChanged();
	public void setNumColumns(int number);
	public void setMaxPic(int number);
	
	/** Forwards the hosting activity's result to the picker **/
	public void onBitmapUtilsMyActivityResult(int requestCode, int resultCode, Intent intent);
}
