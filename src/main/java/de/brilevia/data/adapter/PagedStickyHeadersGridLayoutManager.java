package de.brilevia.data.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jay.widget.StickyHeaders;
import com.jay.widget.StickyHeadersGridLayoutManager;

/** The grid with sticky headers that the paged lists scroll in. */
public class PagedStickyHeadersGridLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends StickyHeadersGridLayoutManager<T> {
	public PagedStickyHeadersGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
