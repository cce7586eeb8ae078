/*
 * Builds a pull-from-start vertical rotate loading layout without attributes and checks its
 * labels: both the pulling and the release states show the refreshing text, and the secondary line
 * stays hidden.
 */
package com.norlevel.pulltorefresh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

@RunWith(RobolectricTestRunner.class)
public class RefRotateLoadingLayoutTest {

	@Test
	public void pullAndReleaseBothShowRefreshingAndNoLastUpdatedLine() {
		Context ctx = RuntimeEnvironment.getApplication();
		RefRotateLoadingLayout l = new RefRotateLoadingLayout(ctx, PullToRefreshBase.Mode.PULL_FROM_START,
				PullToRefreshBase.Orientation.VERTICAL, null);
		// The text is compared with the string resource rather than a literal, so the check
		// follows the active locale's translation.
		TextView text = (TextView) l.findViewById(R.id.pull_to_refresh_text);
		String label = ctx.getString(R.string.pull_to_refresh_refreshing_label);
		l.pullToRefresh();
		assertEquals(label, text.getText().toString());
		l.releaseToRefresh();
		assertEquals(label, text.getText().toString());
		// GONE rather than INVISIBLE, so the hidden line takes no room in the header.
		assertEquals(View.GONE, l.findViewById(R.id.pull_to_refresh_sub_text).getVisibility());
	}
}
