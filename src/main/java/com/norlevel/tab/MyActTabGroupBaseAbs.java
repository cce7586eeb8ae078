package com.norlevel.tab;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norlevel.actbase.MyActBase;

/**
 * A tab's group: starts its first child screen inside itself and shows the child's window as
 * its content.
 */
public abstract class MyActTabGroupBaseAbs extends ActivityGroup {

	protected abstract Class<?> getFirstChildTabActCls();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so finishAllAct closes this group. It is removed again in onDestroy.
		MyActBase.addLiveAct(this);
		Class<?> cls = getFirstChildTabActCls();
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The class name is the child's id in the local activity manager.
		Window w = getLocalActivityManager().startActivity(cls.getName(), intent);
		View decor = w.getDecorView();
		// A view can have only one parent, so the decor is detached before it becomes this
		// content.
		if (decor.getParent() != null) {
			((ViewGroup) decor.getParent()).removeView(decor);
		}
		setContentView(decor);
	}

	@Override
	protected void onDestroy() {
		MyActBase.removeLiveAct(this);
		super.onDestroy();
	}
}
