package cn.com.galvaza.view;

import android.app.Activity;
import android.view.View;

import cn.com.galvaza.oaact.R;

import com.norlevel.view.PopupWindows;

/**
 * The feed's publish menu at the bottom: text share (1), picture share (2) and vote (3). 取消 only
 * dismisses it.
 */
public class SharePopWindows extends PopupWindows {

	/**
	 * The base listener is redeclared so callers can name it through SharePopWindows.
	 */
	public static interface OnPopupWindowsItemListener extends PopupWindows.OnPopupWindowsItemListener {
	}

	public SharePopWindows(Activity act, View parent) {
		super(act, parent, R.layout.pop_share_popupwindows);
		// The tag is the position reported to the listener.
		int[] ids = { R.id.t1, R.id.t2, R.id.t3 };
		for (int i = 0; i < ids.length; i++) {
			// Tags are 1 for t1, 2 for t2 and 3 for t3. 取消 gets no tag and only dismisses.
			getContentView().findViewById(ids[i]).setTag(Integer.valueOf(i + 1));
			// The base class handles the click and reports the tag.
			getContentView().findViewById(ids[i]).setOnClickListener(this);
		}
	}
}
