package de.brilevia.data.adapter.generic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.teccat.core.R;

import java.util.List;

/**
 * A list adapter whose items arrive page by page: below the items a row shows that the next page
 * is loading, or that it failed, with a retry.
 */
public abstract class TecCat_AsyncRecyclerViewAdapter<T> extends TecCat_RecyclerViewAdapter<T> {
	static final int LOADING_TYPE = 1;
	static final int ERROR_TYPE = 2;

	protected AppContext appContext = getAppContext();
	boolean loading;
	Exception error;
	public F.Action<Void> onRetry;

	public TecCat_AsyncRecyclerViewAdapter(Context context) {
		super(context);
	}

	protected abstract View createItemView(ViewGroup parent, int viewType);

	protected abstract void setupItemView(ViewHolder holder, int position, T item);

	@Override
	public int getMaxViewType() {
		return ERROR_TYPE;
	}

	/** The adapter position of a row's view. */
	public int getPosition(View itemView) {
		return getViewHolder(itemView).getAdapterPosition();
	}

	/** Called before new items replace the old ones. */
	protected void onBeforeSetItems(List<T> newItems, boolean notifyDataSetChanged) {
	}

	@Override
	public void setItems(List<T> items, boolean notify) {
		onBeforeSetItems(items, notify);
		super.setItems(items, notify);
	}

	public void setLoading(boolean loading) {
		setLoading(loading, true);
	}

	/** @param notify redraw now; false leaves that to the next change of the items */
	public void setLoading(boolean loading, boolean notify) {
		this.loading = loading;
		if (loading) error = null;
		if (notify) notifyDataSetChanged();
	}

	public void setError(Exception error) {
		this.error = error;
		loading = false;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size() + (loading || error != null ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (position < items.size()) return super.getItemViewType(position);
		return error != null ? ERROR_TYPE : LOADING_TYPE;
	}

	@Override
	protected View createView(ViewGroup parent, int viewType) {
		if (viewType == LOADING_TYPE) return inflater.inflate(R.layout.list_loading_item, parent, false);
		if (viewType == ERROR_TYPE) return inflater.inflate(R.layout.list_error_item, parent, false);
		return createItemView(parent, viewType);
	}

	@Override
	protected void setupView(ViewHolder holder, int position, T item) {
		if (holder.getItemViewType() == ERROR_TYPE) {
			((TextView) holder.getView(R.id.text)).setText(error.getMessage());
			holder.getView(R.id.retry).setOnClickListener(v -> F.Actions.perform(onRetry, null));
		} else if (holder.getItemViewType() != LOADING_TYPE) {
			setupItemView(holder, position, item);
		}
	}
}
