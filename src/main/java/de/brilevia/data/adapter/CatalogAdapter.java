/*
 * Presents the pages of a CatalogHolder in a pager and reads the holder on every call, so pages
 * added or removed there appear after notifyDataSetChanged. Each id comes from the fragment's
 * identity, and getItemPosition looks the fragment up in the holder. A page that has left the
 * holder is therefore reported as gone. Titles come from the page itself or from its arguments.
 */
package de.brilevia.data.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.brilevia.data.CatalogHolder;
import de.brilevia.ui.fragment.BaseFragment;

/**
 * Shows the pages of a CatalogHolder; a page's title is the "title" of its arguments.
 */
public class CatalogAdapter extends FragmentPagerAdapter {
	private final CatalogHolder holder;
	private Context context;

	public CatalogAdapter(FragmentManager fm, CatalogHolder holder) {
		// Only the current page is resumed; the other pages are held at a lower lifecycle state.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.holder = holder;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		return holder.getFragment(position);
	}

	@Override
	public int getCount() {
		return holder.getCount();
	}

	/** Each page instance gets its own id, so a new page never takes an old one's place. */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(holder.getFragment(position));
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		int position = -1;
		// Scans every page. A fragment no longer in the holder gets POSITION_NONE, which lets the
		// pager remove it; for example, after removeFromPosToEnd(1) the old third page gets
		// POSITION_NONE.
		for (int i = 0; i < getCount(); i++) if (holder.getFragment(i) == object) position = i;
		return position >= 0 ? position : POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Fragment fragment = holder.getFragment(position);
		// A BaseFragment's own title takes precedence over the "title" argument; a page with
		// neither gets null.
		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).getTitle() != null)
			return ((BaseFragment) fragment).getTitle();
		Bundle args = fragment != null ? fragment.getArguments() : null;
		return args != null ? args.getString("title") : null;
	}

	public boolean showPageTitle(int position) {
		return true;
	}

	public CharSequence getAdditionalTitle(int position) {
		return null;
	}

	public boolean showLogo(int position) {
		return true;
	}

	public boolean enableToolbarBehaviour(int position) {
		Fragment fragment = holder.getFragment(position);
		// Pages that are not a BaseFragment keep the toolbar behaviour on.
		return !(fragment instanceof BaseFragment) || ((BaseFragment) fragment).enableToolbarBehaviour();
	}
}
