/*
 * Tab activity base that holds activity starts back until the user is logged in. When DataInstance
 * reports no login, the start is kept in a single deferred slot with its mode and request code,
 * and LoginAct is opened under ID_LOGIN. When that returns RESULT_OK, onActivityResult replays the
 * held start once and clears the slot. A newer deferred start overwrites an older one. The class
 * can also place a 1x1 overlay button through the window manager and remove it again.
 */
package com.norlevel.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.LoginAct;

import com.norlevel.protocolbase.HttpResultBeanBase;

import java.io.Serializable;

public abstract class ThreadLoginMainTabActivityBase  extends ThreadMainTabActivityBase {

	/**
	 * Request code for LoginAct; a result with this code and RESULT_OK replays the deferred start.
	 */
	protected final static int ID_LOGIN =	153;
	private boolean bStartActForResult =false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(ID_LOGIN == requestCode&& resultCode == RESULT_OK){
			onActivityLoginOkResult(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Replays the start that was held back for login, in the same mode, plain or for a result, it
	 * was asked with, once.
	 */
	protected  void  onActivityLoginOkResult(Object data){
		if(deferredIntent!=null)
		{
			if(!bStartActForResult){
		     super.startActivity(deferredIntent);
			}else{
				super.startActivityForResult(deferredIntent,code);
			}
			deferredIntent = null;
		}
	}

	@Override
	public void onHttpForResult(final int id, final HttpResultBeanBase obj,
			final Object requestObj) {
		super.onHttpForResult(id, obj, requestObj);
	}

	protected final boolean startActivityWithLogin(Class<?> cls) {
		Intent i = new Intent(this, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return startActivityWithLogin(i);
	}

	private Intent deferredIntent = null;
	private int code;
	/**
	 * Returns true when the start was deferred for login, and false when it ran at once.
	 */
	protected final boolean startActivityWithLogin(Intent intent) {
		boolean deferred = false;
		if (!DataInstance.getInstance().isLogin()) {
			bStartActForResult = false;
			this.deferredIntent = intent;
			startLoginAct();
			deferred = true;
		} else {
			super.startActivity(intent);
			deferred = false;
		}
		return deferred;
	}
	/**
	 * Same as above but for a result; the code is stored so the replay uses it after login.
	 */
	protected final boolean startActivityWithLogin(Intent intent, int code) {
		boolean deferred = true;
		if (!DataInstance.getInstance().isLogin()) {
			bStartActForResult = true;
			this.deferredIntent = intent;
			this.code = code;
			startLoginAct();
		} else {
			startActivityForResult(intent, code);
			deferred = false;
		}
		return deferred;
	}

	protected void startLoginAct() {
		Intent intent = new Intent(this, LoginAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, ID_LOGIN);
	}

	/**
	 * Passes obj to LoginAct as the OBJECT extra, so obj must be Serializable or the cast throws.
	 * When the user is already logged in, login is skipped and any deferred start is replayed at
	 * once.
	 */
	protected void startLoginAct(Object obj) {
		if(!DataInstance.getInstance().isLogin()){
		Intent intent = new Intent(this, LoginAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OBJECT", (Serializable)obj);
		startActivityForResult(intent, ID_LOGIN);
		}else{
			onActivityLoginOkResult(obj);
		}
	}


private Button button;
	/**
	 * Adds the button only once. It is non-touchable and non-focusable, so input passes through to
	 * the windows below.
	 */
	protected void add1Pix(){
		if(button == null){
		button = new Button(getApplicationContext());  
	      WindowManager wm = (WindowManager) getApplicationContext()
	              .getSystemService(Context.WINDOW_SERVICE);
	      WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();  
	      wmParams.type = LayoutParams.TYPE_PHONE;   
	      wmParams.format = PixelFormat.RGBA_8888;  
	      wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
	    		  LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
	      wmParams.width = 1;  
	      wmParams.height = 1; 
	      wm.addView(button, wmParams);  
		}
	}
	
	/**
	 * Clearing the field lets add1Pix add a new button later.
	 */
	protected void remove1Px(){
		if(button != null){
		  WindowManager wm = (WindowManager) getApplicationContext()
	              .getSystemService(Context.WINDOW_SERVICE);
		  wm.removeView(button);  
		button = null;
		}
	}
}
