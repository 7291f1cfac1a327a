/*
 * Holds the items and the row layout id for BaseAdapter subclasses, which still implement getView
 * themselves. A null list becomes an empty one, so getCount is never called on null.
 */
package de.brilevia.data.adapter.generic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Base of the app's ListView adapters: a list of items shown with one row layout. */
public abstract class TecCat_ListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected int itemResId;
	protected List<T> items;

	public TecCat_ListAdapter(Context context, int itemResId, List<T> items) {
		this.inflater = LayoutInflater.from(context);
		this.itemResId = itemResId;
		this.items = items != null ? items : new ArrayList<>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when items move.
		return position;
	}
}
