/*
 * Confirmation dialog handing ConfirmDialog a fixed prompt and the caller's object.
 */
package com.norlevel.view;

import android.app.Activity;

/**
 * 提示用户确认是否注销登陆
 */
public class ExitDialog extends ConfirmDialog {

	public ExitDialog(Activity act, Object it) {
		super(act, "您确定注销登陆么?" , it);
	}
}
