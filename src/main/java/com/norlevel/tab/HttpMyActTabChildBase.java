package com.norlevel.tab;

import android.view.View;
import android.widget.ImageView;

import cn.com.galvaza.oaact.R;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.actbase.MyActBase;
import com.norlevel.adapterbase.MyImgAdapterBaseAbs;

/**
 * A screen shown inside a tab group: no back button, name avatars, and exit of the whole app.
 */
public class HttpMyActTabChildBase extends HttpMyActBase {

	/**
	 * The layout must contain R.id.backBtn.
	 */
	public void hideBackNav() {
		findViewById(R.id.backBtn).setVisibility(View.GONE);
	}

	/**
	 * Loads the avatar off the main thread; until then, and on failure, the last 2 characters
	 * of the name are shown on a round badge.
	 */
	public void getAsyncAvatar(ImageView iv, String url, String name) {
		// The placeholder from nameDrawable stays when the load fails.
		MyImgAdapterBaseAbs.loadAsync(iv, url, MyImgAdapterBaseAbs.nameDrawable(name));
	}

	/**
	 * Closes every screen of the app: this child, the groups and the tab host.
	 */
	public void exit() {
		// Groups and the tab host register with addLiveAct, which is how this call reaches them.
		MyActBase.finishAllAct();
	}
}
