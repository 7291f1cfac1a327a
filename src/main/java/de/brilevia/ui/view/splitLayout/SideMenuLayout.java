package de.brilevia.ui.view.splitLayout;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A content view with a side menu of filters, opened from the toolbar, whose menu item shows how
 * many filters are set.
 */
public class SideMenuLayout {
	protected final ViewGroup container;
	int selectedFiltersCount;

	public SideMenuLayout(ViewGroup container) {
		this.container = container;
	}

	public void setSelectedFiltersCount(int count) {
		selectedFiltersCount = count;
	}

	/** Rebuilds the toolbar's menu, so its filter badge shows the count. */
	public void invalidateOptionsMenu() {
		((AppCompatActivity) container.getContext()).supportInvalidateOptionsMenu();
	}
}
