package com.norlevel.update.base;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.galvaza.oaact.MainTabAct;
import cn.com.galvaza.oaact.R;

public class NotificationBean extends Notification {

	private Context mContext;

	public NotificationBean(Context context, int icon, CharSequence tickerText,
			long when) {
		super(icon, tickerText, when);
		mContext = context;
		// Only auto-cancel is set, so tapping the notification removes it; assigning replaces any
		// flags the superclass constructor set.
		flags = FLAG_AUTO_CANCEL;

		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.remote_view);

		Intent intent = new Intent(mContext, MainTabAct.class );
 		// SINGLE_TOP reuses MainTabAct when it is already on top instead of stacking a new copy.
 		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT means every instance shares one PendingIntent
		// whose extras are replaced; FLAG_IMMUTABLE is required from Android 12 on.
		contentIntent = PendingIntent.getActivity(
				mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	}
}
