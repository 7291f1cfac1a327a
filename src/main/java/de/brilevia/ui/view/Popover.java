package de.brilevia.ui.view;

import android.widget.PopupWindow;

/** A screen shown over the current one; at most one is open. */
public class Popover {
	static PopupWindow current;

	/** Closes the open popover. @return true when one was open */
	public static boolean dismiss() {
		if (current == null || !current.isShowing()) return false;
		current.dismiss();
		current = null;
		return true;
	}
}
