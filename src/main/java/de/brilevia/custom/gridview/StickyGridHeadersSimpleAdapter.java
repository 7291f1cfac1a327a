package de.brilevia.custom.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * A grid adapter whose items fall in sections; items with the same header id share a header, and
 * the sections can be jumped to.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter, SectionIndexer {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
