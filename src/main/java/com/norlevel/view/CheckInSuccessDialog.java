/*
 * Shows a title-less check-in dialog with the given date text. Its one button closes the dialog
 * and then passes the click on to an optional listener.
 */
package com.norlevel.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

/**
 * 签到成功提示弹出框
 */
public class CheckInSuccessDialog extends Dialog implements android.view.View.OnClickListener{


	
	
	private TextView date;
	private View.OnClickListener listener;
	private String currDate;
	
	
	/**
	 * 
	 * @param act
	 * @param date 签到的时间段 用于显示  格式：2011-01-01
	 * @param l
	 */
	public CheckInSuccessDialog(Activity act, String date, View.OnClickListener l){
		super(act);
        // Window features must be requested before content is set, and content is only set later
        // in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.currDate = date;
        this.listener = l;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkin_success);
        date = (TextView) findViewById(R.id.date);
        findViewById(R.id.btn).setOnClickListener(this);
        date.setText(currDate);
    }

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the listener runs after the dialog has closed. With a null
		// listener the click only closes it.
		dismiss();
		if(listener != null){
			listener.onClick(v);
		}
	
	}
	
	
	
	
	
}
