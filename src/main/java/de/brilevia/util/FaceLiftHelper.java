package de.brilevia.util;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.brilevia.core.F;

/**
 * Toolbar handling of the face-lift layout. This app's toolbar is the theme's action bar and it
 * has no bottom navigation, so only collapsing the bar acts; the rest leaves the layout as it is.
 */
public final class FaceLiftHelper {
	private FaceLiftHelper() {
	}

	public static void setToolbar(Activity activity) {
	}

	public static void setAppLayoutCollapsed(Activity activity, boolean collapsed) {
		setAppLayoutCollapsed(activity, collapsed, null);
	}

	public static void setAppLayoutCollapsed(Activity activity, boolean collapsed, F.Action<Void> onDone) {
		ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
		if (bar != null) {
			if (collapsed) bar.hide();
			else bar.show();
		}
		F.Actions.perform(onDone, null);
	}

	public static void setToolbarBehavior(Activity activity, boolean scrollAway) {
	}

	public static void toggleBottomNavigationViewVisibility(Activity activity, boolean show) {
	}
}
