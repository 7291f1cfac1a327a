/*
 * Keeps the ordered pages of a catalogue pager and the index of the shown page, and writes both
 * into a Bundle so the stack can be rebuilt later. toBundle stores each page as a copy of its
 * arguments plus its class name. fromBundle re-instantiates the pages from those bundles and
 * restores the position. Pages are appended at the end and trimmed from the end, so the list
 * behaves as a stack.
 */
package de.brilevia.data;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack behind CatalogActivity's pager and the current page.
 */
public class CatalogHolder {
	static final String KEY = "catalogHolder";
	static final String CLASS_KEY = "fragmentClassKey";
	static final String POSITION_KEY = "tabPosition";

	private final List<Fragment> fragments = new ArrayList<>();
	private int tabPosition;

	/** The stack stored in the bundle, or null when none is. */
	public static CatalogHolder fromBundle(Bundle bundle, Context context) {
		// Returns null when nothing was saved, so the caller starts a new stack.
		if (bundle == null || !bundle.containsKey(KEY)) return null;
		Bundle data = bundle.getBundle(KEY);
		CatalogHolder holder = new CatalogHolder();
		ArrayList<Bundle> pages = data.getParcelableArrayList(KEY);
		for (Bundle args : pages) {
			// Fragment.instantiate creates the page by class name and sets the stored bundle,
			// class-name key included, as its arguments.
			holder.addFragment(Fragment.instantiate(context, args.getString(CLASS_KEY), args));
		}
		holder.tabPosition = data.getInt(POSITION_KEY);
		return holder;
	}

	public static void toBundle(Bundle bundle, CatalogHolder holder) {
		if (holder == null) return;
		ArrayList<Bundle> pages = new ArrayList<>();
		for (Fragment fragment : holder.fragments) {
			// Copies the arguments so that adding the class name leaves the live fragment's bundle
			// unchanged.
			Bundle args = fragment.getArguments() != null ? new Bundle(fragment.getArguments()) : new Bundle();
			args.putString(CLASS_KEY, fragment.getClass().getName());
			pages.add(args);
		}
		Bundle data = new Bundle();
		data.putParcelableArrayList(KEY, pages);
		data.putInt(POSITION_KEY, holder.tabPosition);
		bundle.putBundle(KEY, data);
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	public Fragment getFragment(int position) {
		return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
	}

	public int getCount() {
		return fragments.size();
	}

	/**
	 * Null when the current page is the last one, because getFragment checks the range.
	 */
	public Fragment getNextFragment() {
		return getFragment(tabPosition + 1);
	}

	public int getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

	/** Keeps the pages 0..position and drops the ones after it. */
	public void removeFromPosToEnd(int position) {
		while (fragments.size() > position + 1) fragments.remove(fragments.size() - 1);
		// Pulls the position back to the new last page. For example, with 5 pages at position 4,
		// removeFromPosToEnd(1) leaves 2 pages at position 1. An empty list gives position 0.
		if (tabPosition >= fragments.size()) tabPosition = Math.max(0, fragments.size() - 1);
	}

	public void goToEnd() {
		tabPosition = Math.max(0, fragments.size() - 1);
	}
}
