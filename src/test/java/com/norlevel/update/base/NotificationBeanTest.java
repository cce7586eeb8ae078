/*
 * Builds a NotificationBean for an update and checks three things: a custom remote view that
 * inflates, auto-cancel as its only flag, and a content intent that opens MainTabAct as single
 * top.
 */
package com.norlevel.update.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import cn.com.galvaza.oaact.MainTabAct;
import cn.com.galvaza.oaact.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationBeanTest {

	@Test
	public void remoteViewAutoCancelAndATapOpensMainTab() {
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationBean n = new NotificationBean(ctx, android.R.drawable.stat_sys_download, "更新", 1000L);
		assertEquals(R.layout.remote_view, n.contentView.getLayoutId());
		// apply() inflates the remote layout, showing that the layout id resolves to a usable
		// view.
		assertNotNull(n.contentView.apply(ctx, new FrameLayout(ctx)));
		// This is an equality check rather than a bit test, so no flag other than auto-cancel may
		// be set.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainTabAct.class.getName(), i.getComponent().getClassName());
		// Single top reuses MainTabAct when it is already on top instead of stacking a new
		// instance.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}
}
