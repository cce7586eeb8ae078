/*
 * Confirmation dialog handing ConfirmDialog a fixed prompt and the caller's object.
 */
package com.norlevel.view;

import android.app.Activity;

/**
 * 提示用户确认是否退出账号
 */
public class ExitAccountDialog extends ConfirmDialog {

	public ExitAccountDialog(Activity act, Object it) {
		super(act, "您确定退出账号么?" , it);
	}
}
