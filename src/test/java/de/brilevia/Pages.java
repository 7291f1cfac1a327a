package de.brilevia;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.brilevia.data.adapter.CatalogAdapter;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;

/** Test helper: the pages of a CatalogActivity and the rows of their lists. */
public final class Pages {
	/** The fragment of the current page, once the pager shows that page. */
	public static Fragment current(CatalogActivity activity, int page) throws Exception {
		ViewPager pager = activity.findViewById(R.id.pager);
		StubServer.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == page);
		return ((CatalogAdapter) pager.getAdapter()).getItem(page);
	}

	/** The list of the current page, once it shows rows. */
	public static RecyclerView list(CatalogActivity activity, int page) throws Exception {
		Fragment fragment = current(activity, page);
		StubServer.waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
		return fragment.getView().findViewById(R.id.recyclerView);
	}

	/** Clicks the row titled so; returns the titles of the rows shown, each followed by "|". */
	public static String pick(RecyclerView list, String title) {
		StringBuilder titles = new StringBuilder();
		View picked = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String text = ((TextView) row.findViewById(R.id.title)).getText().toString();
			titles.append(text).append('|');
			if (text.equals(title)) picked = row;
		}
		if (picked != null) picked.performClick();
		return titles.toString();
	}
}
