package de.brilevia.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/** A screen shown over the current one; at most one is open. */
public class Popover {
	static PopupWindow current;

	/** Closes the open popover and shows the window below the anchor. */
	public static void show(PopupWindow window, View anchor) {
		dismiss();
		current = window;
		window.showAsDropDown(anchor);
	}

	/** Shows the view in a popover below the anchor, in place of the one open. */
	public static void show(View content, View anchor, PopupWindow.OnDismissListener onDismiss) {
		float density = anchor.getResources().getDisplayMetrics().density;
		PopupWindow window = new PopupWindow(content, (int) (500 * density), (int) (450 * density), true);
		window.setOnDismissListener(onDismiss);
		show(window, anchor);
	}

	/** Closes the open popover. @return true when one was open */
	public static boolean dismiss() {
		if (current == null || !current.isShowing()) return false;
		current.dismiss();
		current = null;
		return true;
	}
}
