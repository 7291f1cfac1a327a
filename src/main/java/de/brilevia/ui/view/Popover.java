package de.brilevia.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** A screen shown over the current one; at most one is open. */
public class Popover {
	static PopupWindow current;
	/** Closes the fragment shown by an instance, while one is. */
	static Runnable closeFragment;

	final FragmentManager fragmentManager;
	final int width;
	final int height;

	Popover(FragmentManager fragmentManager, int width, int height) {
		this.fragmentManager = fragmentManager;
		this.width = width;
		this.height = height;
	}

	/** A popover of that size in dp that shows a fragment. */
	public static Popover getInstance(Context context, FragmentManager fragmentManager, int width, int height) {
		return new Popover(fragmentManager, width, height);
	}

	/**
	 * Shows the fragment in a box over the root view (the activity's content), below the anchor, in
	 * place of the one open. Fragments live in the activity's window, so the box is part of it.
	 */
	public void show(Fragment fragment, Context context, ViewGroup root, View anchor, int direction) {
		dismiss();
		float density = context.getResources().getDisplayMetrics().density;
		FrameLayout box = new FrameLayout(context);
		box.setId(View.generateViewId());
		box.setBackgroundColor(Color.WHITE);
		box.setElevation(8 * density);
		int[] at = new int[2];
		int[] origin = new int[2];
		anchor.getLocationInWindow(at);
		root.getLocationInWindow(origin);
		// the box stays inside the root, narrowed and shortened where the root is smaller
		int top = Math.max(0, at[1] - origin[1] + anchor.getHeight());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.min((int) (width * density), root.getWidth()), Math.min((int) (height * density), root.getHeight() - top));
		params.leftMargin = Math.max(0, Math.min(at[0] - origin[0], root.getWidth() - params.width));
		params.topMargin = top;
		root.addView(box, params);
		fragmentManager.beginTransaction().add(box.getId(), fragment).commitNow();
		closeFragment = () -> {
			fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
			root.removeView(box);
		};
	}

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
		if (closeFragment != null) {
			Runnable close = closeFragment;
			closeFragment = null;
			close.run();
			return true;
		}
		if (current == null || !current.isShowing()) return false;
		current.dismiss();
		current = null;
		return true;
	}
}
