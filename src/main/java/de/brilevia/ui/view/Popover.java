package de.brilevia.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/** A screen shown over the current one; at most one is open. */
public class Popover {
	static PopupWindow current;

	/** Shows the view in a popover below the anchor, in place of the one open. */
	public static void show(View content, View anchor, PopupWindow.OnDismissListener onDismiss) {
		float density = anchor.getResources().getDisplayMetrics().density;
		show(content, (int) (500 * density), (int) (450 * density), anchor, onDismiss);
	}

	/** Shows the view in a popover of that size in pixels below the anchor, in place of the one open. */
	public static void show(View content, int width, int height, View anchor, PopupWindow.OnDismissListener onDismiss) {
		dismiss();
		current = new PopupWindow(content, width, height, true);
		current.setOnDismissListener(onDismiss);
		current.showAsDropDown(anchor);
	}

	/** Closes the open popover. @return true when one was open */
	public static boolean dismiss() {
		if (current == null || !current.isShowing()) return false;
		current.dismiss();
		current = null;
		return true;
	}
}
