// The phone stand-in: Robolectric stands in for the device. Robolectric's own shadows of
// TabHost, TabSpec, TabActivity and ActivityGroup only record calls: tabs whose content is an
// activity are never started and nothing is shown. These empty shadows replace them, so the
// real framework code runs (the tab host starts each tab's group, the group its child screen).
// Give them in @Config(shadows = ...) or in robolectric.properties (shadows=...).
// Starting an embedded activity also asks SdkSandboxActivityAuthority, which reads the
// ActivityThread's system context: Robolectric has none, so that answer is given here.
// Robolectric's getParent() reads its own field, so each embedded child is given its group.
package phone;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

public class RealTabs {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/** Robolectric's ViewAnimator shadow hides a flipper's only child; the real code shows it. */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	/** No activity of this app is an SDK sandbox activity. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent gets false here, whatever it names; the platform method looks at the
			// intent itself.
			return false;
		}
	}

	/** Starts the child for real, then gives it its group as parent. */
	@Implements(LocalActivityManager.class)
	public static class ParentSettingLam {
		@RealObject
		LocalActivityManager real;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Window w = reflector(LamReflector.class, real).startActivity(id, intent);
			Activity child = real.getActivity(id);
			if (child != null) {
				shadowOf(child).setParent(reflector(LamReflector.class, real).getParent());
			}
			return w;
		}
	}

	@ForType(LocalActivityManager.class)
	interface LamReflector {
		@Direct
		Window startActivity(String id, Intent intent);

		@Accessor("mParent")
		Activity getParent();
	}
}
