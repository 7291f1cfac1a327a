/*
 * Puts two frame layouts into the host: the content filling it and a white menu panel, hidden at
 * first and docked at the chosen edge. The panel is shown or hidden through setMenuVisible, which
 * reports each real change to the listener. The toolbar item toggles the panel and back closes it.
 * The filter count is read only when the options menu is rebuilt, so setSelectedFiltersCount must
 * be followed by invalidateOptionsMenu before the new count shows.
 */
package de.brilevia.ui.view.splitLayout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.teccat.core.R;

/**
 * The content with a side menu (the filters) over it, opened and closed from the toolbar, whose
 * menu item shows how many filters are set.
 */
public class SideMenuLayout extends SplitLayout {
	public static class Options {
		/**
		 * The horizontal edge; TOP is added when the panel is laid out, so the default END docks
		 * it on the right in left-to-right layouts.
		 */
		public int Gravity = android.view.Gravity.END;
		public int MenuItemDrawableId;
		/** The menu covers the whole width. */
		public boolean MatchParent;
	}

	final FrameLayout firstView;
	final FrameLayout secondView;
	final Options options;
	int selectedFiltersCount;
	F.Action<Boolean> onMenuVisibilityChanged;

	public SideMenuLayout(AppContext appContext, ViewGroup host, Options options) {
		super(appContext, host);
		this.options = options;
		firstView = new FrameLayout(getContext());
		secondView = new FrameLayout(getContext());
		secondView.setBackgroundColor(Color.WHITE);
		// Clickable, so touches on the panel are consumed and don't fall through to the content
		// below.
		secondView.setClickable(true);
		secondView.setVisibility(android.view.View.GONE);
		// 300 dp turned into pixels: on a screen of density 2.0 the panel is 600 px wide.
		int width = options.MatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (300 * getContext().getResources().getDisplayMetrics().density);
		host.addView(firstView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the content, so the frame draws the panel over it.
		host.addView(secondView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, options.Gravity | Gravity.TOP));
	}

	@Override
	public ViewGroup getFirstView() {
		return firstView;
	}

	@Override
	public ViewGroup getSecondView() {
		return secondView;
	}

	public void setOnMenuVisibilityChanged(F.Action<Boolean> action) {
		onMenuVisibilityChanged = action;
	}

	public boolean isMenuVisible() {
		return secondView.getVisibility() == android.view.View.VISIBLE;
	}

	void setMenuVisible(boolean visible) {
		// Unchanged visibility returns early, so the listener hears only real changes.
		if (visible == isMenuVisible()) return;
		F.setViewVisibility(secondView, visible);
		F.Actions.perform(onMenuVisibilityChanged, visible);
	}

	public void closeMenuView() {
		setMenuVisible(false);
	}

	public void setSelectedFiltersCount(int count) {
		selectedFiltersCount = count;
	}

	/** Rebuilds the toolbar's menu, so its filter item shows the count. */
	public void invalidateOptionsMenu() {
		((AppCompatActivity) getContext()).supportInvalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A count of 3 appends " (3)" to the text; with 0 no suffix is added.
		String title = getString(R.string.textFilters) + (selectedFiltersCount > 0 ? " (" + selectedFiltersCount + ")" : "");
		menu.add(Menu.NONE, R.id.side_menu_item, Menu.NONE, title).setIcon(options.MenuItemDrawableId).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.side_menu_item) return false;
		// Toggles the panel: closed opens, open closes.
		setMenuVisible(!isMenuVisible());
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// An open menu takes the back press by closing; otherwise the press is left to others.
		if (!isMenuVisible()) return false;
		closeMenuView();
		return true;
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	public void refresh() {
	}
}
