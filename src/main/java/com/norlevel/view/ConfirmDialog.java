package com.norlevel.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

/**
 * 确认对话框: shows a message with OK and Cancel. OK dismisses, then hands the data object given
 * to the constructor to the listener; Cancel only dismisses.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface OnDialogOKListener {
		public void onOKItem(Object data);
	}

	private String message;
	private Object data;
	private OnDialogOKListener listener;

	public ConfirmDialog(Activity act, String message, Object data) {
		super(act);
		// Must run before the content view is set in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.message = message;
		this.data = data;
	}

	/**
	 * The listener is optional. Without one, OK only dismisses.
	 */
	public void setOnDialogOKListener(OnDialogOKListener l) {
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide text, btnOK and btnCancel.
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.text)).setText(message);
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Full width (the layout keeps side margins) over a transparent window background.
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// The dialog is already dismissed when onOKItem runs. data is passed as given, null
		// included.
		dismiss();
		if (v.getId() == R.id.btnOK && listener != null) {
			listener.onOKItem(data);
		}
	}
}
