/*
 * On every resume, refills the avatar, name, unit and mobile from the logged-in user in
 * DataInstance, so a change made on another screen shows on return. A tap on the avatar opens
 * PhotoPopMenu, which sees onActivityResult first and calls back with a bitmap. That bitmap is
 * saved as a JPEG in the cache directory and uploaded. The bitmap is also the request tag, so it
 * can be shown once the upload succeeds.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.LoginRun;
import cn.com.galvaza.protocol.UploadHeadImgRun;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.PhotoPopMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.IdentityHashMap;

/**
 * 个人信息: avatar (tap to change it), name, unit and mobile (tap to change it).
 */
public class PersonTabAct extends HttpMyActBase implements View.OnClickListener,
		PhotoPopMenu.OnPhotoDialogListener {
	/**
	 * Request id of the avatar upload, the only reply this screen acts on.
	 */
	private static final int ID_Avator = 17;
	private ImageView icon;
	private PhotoPopMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTextNav("个人信息");
		addViewFillInRoot(R.layout.act_persontab);
		icon = (ImageView) findViewById(R.id.Name_Icon);
		icon.setOnClickListener(this);
		findViewById(R.id.mobile).setOnClickListener(this);
		menu = new PhotoPopMenu(this, icon, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginRun.LoginResultBean user = DataInstance.getInstance().getUserBody();
		// With no logged-in user the views keep their layout defaults.
		if (user != null) {
			MyImgAdapterBaseAbs.loadAsync(icon, LURLInterface.GET_AVATAR(user.getUserid()),
					MyImgAdapterBaseAbs.nameDrawable(user.getNickname()));
			((TextView) findViewById(R.id.UserName)).setText(user.getNickname());
			((TextView) findViewById(R.id.UserTitle)).setText(user.getBusinessUnitName());
			((TextView) findViewById(R.id.mobile)).setText(user.getMobile());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Name_Icon) {
			menu.showSelectDialog();
		} else {
			startActivity(new Intent(this, ChangeMobileAct.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The menu returns true when the result belongs to its own picture request; other results
		// go to the base class.
		if (!menu.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The cropped picture is written to a file and uploaded as the new avatar. */
	@Override
	public void onPhotoDialog2Bitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// A fixed name, so each upload overwrites the previous file.
		File f = new File(getCacheDir(), "avatar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			// JPEG quality 90 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			// On a write failure nothing is uploaded.
			showToast("图片保存失败");
			return;
		}
		IdentityHashMap<String, Object> has = new IdentityHashMap<String, Object>();
		has.put("file", f.getPath());
		quickHttpRequest(ID_Avator, new UploadHeadImgRun(has), bitmap);
	}

	@Override
	protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
		super.onHttpResult(id, obj, requestObj);
		if (id == ID_Avator && obj != null && obj.isOK()) {
			showToast(obj.getMsg());
			// The server now serves the new picture; the cached old one is dropped.
			MyImgAdapterBaseAbs.forget(LURLInterface.GET_AVATAR(DataInstance.getInstance().getUserBody().getUserid()));
			// Shows the local bitmap directly instead of downloading the new avatar.
			icon.setImageBitmap((Bitmap) requestObj);
		}
	}

	@Override
	protected void onDestroy() {
		// The menu is released before the activity itself is torn down.
		menu.destory();
		super.onDestroy();
	}
}
