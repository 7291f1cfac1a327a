/*
 * Base of the RecyclerView adapters. It holds the item list, creates each holder through
 * createView, binds it through setupView, and routes a click on a row to the listener. Each holder
 * is stored as a tag on its item view, so a view can be mapped back to its holder and position.
 * Subclasses choose view types through getItemViewType(position, item). isStickyHeader answers
 * false for every row unless overridden.
 */
package de.brilevia.data.adapter.generic;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jay.widget.StickyHeaders;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.teccat.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: a list of items, one view per item, and an item click.
 */
public abstract class TecCat_RecyclerViewAdapter<T> extends RecyclerView.Adapter<TecCat_RecyclerViewAdapter.ViewHolder> implements StickyHeaders {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items = new ArrayList<>();
	private OnItemClickListener<T> onItemClickListener;

	public TecCat_RecyclerViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public TecCat_RecyclerViewAdapter(Context context, List<T> items) {
		this(context);
		// notify is false because the constructor runs before the adapter can be attached to any
		// list.
		setItems(items, false);
	}

	protected abstract View createView(ViewGroup parent, int viewType);

	protected abstract void setupView(ViewHolder holder, int position, T item);

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final ViewHolder holder = new ViewHolder(createView(parent, viewType));
		// getViewHolder reads this tag; a view not created here has no tag and yields null.
		holder.itemView.setTag(R.id.view_holder, holder);
		holder.itemView.setOnClickListener(v -> {
			// The position is read at click time rather than bind time, so inserts and moves since
			// binding are respected. NO_POSITION means the row is leaving, and the click is
			// dropped.
			int position = holder.getAdapterPosition();
			// getItem may return null, for example for a row past the end of the items.
			if (position != RecyclerView.NO_POSITION) onItemClick(v, position, getItem(position));
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Positions past the item list, such as a footer row a subclass adds, bind with a null
		// item.
		setupView(holder, position, getItem(position));
	}

	/** Hands a row's click to the listener; @return true when there was one */
	protected boolean onItemClick(View view, int position, T item) {
		if (onItemClickListener == null) return false;
		onItemClickListener.onItemClick(view, position, item);
		return true;
	}

	/** The highest view type this adapter uses itself; subclasses number theirs above it. */
	public int getMaxViewType() {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Passes the item so that subclasses can choose the type from the data; the item is null
		// for positions past the list.
		return getItemViewType(position, getItem(position));
	}

	public int getItemViewType(int position, T item) {
		return 0;
	}

	@Override
	public boolean isStickyHeader(int position) {
		return false;
	}

	/** The holder of a row's view. */
	public ViewHolder getViewHolder(View itemView) {
		return (ViewHolder) itemView.getTag(R.id.view_holder);
	}

	public AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}

	public List<T> getItems() {
		return items;
	}

	public T getItem(int position) {
		// Out-of-range positions yield null instead of throwing.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<T> items, boolean notify) {
		// Keeps the given list itself, not a copy, so later changes to that list appear after the
		// next notify.
		this.items = items != null ? items : new ArrayList<>();
		if (notify) notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		onItemClickListener = listener;
	}

	public interface OnItemClickListener<T> {
		void onItemClick(View view, int position, T item);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Per-holder cache from view id to child view, filled by getView(int).
		 */
		private final SparseArray<View> views = new SparseArray<>();

		public ViewHolder(View itemView) {
			super(itemView);
		}

		@SuppressWarnings("unchecked")
		public static <V extends View> V getView(View parent, int id) {
			// The static variant searches the given view on every call and caches nothing.
			return (V) parent.findViewById(id);
		}

		/** The item view's child of that id, looked up once. */
		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View view = views.get(id);
			// An id that is not found is stored as null and is searched again on the next call.
			if (view == null) {
				view = itemView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}
	}
}
