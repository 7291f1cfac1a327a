/*
 * Shows the rows under a search field as one vertical list, where the Item subclass decides how a
 * row looks and reacts. setItems stores the query to highlight before passing the items to the
 * base adapter, and setupView then bolds the first case-insensitive match in recent and suggestion
 * rows. Header rows are bold throughout. Domain rows get a check mark when selected and their
 * quota on a second line. Clicks on headers and the hint are swallowed, and the barcode row calls
 * onBarcodeScanItemSelected.
 */
package de.brilevia.modules.vehicleSelectionModule.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.modules.vrm.repository.Quota;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.teccat.core.R;

/**
 * The rows under a search field: section headers, search domains, the barcode scanner, the hint,
 * suggestions and recent searches, the query's part of a row in bold.
 */
public class RecentSearchesAdapter extends TecCat_RecyclerViewAdapter<RecentSearchesAdapter.Item> {
	/**
	 * May stay null; the barcode row then does nothing more than take the click.
	 */
	public View.OnClickListener onBarcodeScanItemSelected;
	/**
	 * A null or empty query turns highlighting off.
	 */
	String highlightQuery;

	public RecentSearchesAdapter(Context context) {
		super(context);
	}

	public void configure(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(this);
	}

	/**
	 * The query is stored before the items are set, so any rebinding triggered by notify already
	 * sees it.
	 */
	public void setItems(List<Item> items, String highlightQuery, boolean notify) {
		this.highlightQuery = highlightQuery;
		setItems(items, notify);
	}

	@Override
	protected View createView(ViewGroup parent, int viewType) {
		return inflater.inflate(R.layout.recent_search_item, parent, false);
	}

	@Override
	protected void setupView(ViewHolder holder, int position, Item item) {
		TextView title = holder.getView(R.id.title);
		// The barcode row has a null Value, so its text comes from a string resource.
		String value = item instanceof BarcodeScanItem ? context.getString(R.string.textBarcodeScanner) : item.Value;
		// a domain that counts its lookups shows its quota
		Quota quota = item instanceof SearchDomainItem ? ((SearchDomainItem) item).searchDomain.quota : null;
		if (quota != null) value += "\n" + quota.getText(context);
		// The check mark and quota are added only to domain rows, so for recent and suggestion
		// rows the text equals item.Value and the match index found in Value fits the span.
		SpannableString text = new SpannableString(item instanceof SearchDomainItem && ((SearchDomainItem) item).selected ? "✓ " + value : value);
		if (item instanceof HeaderItem) {
			text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if ((item instanceof RecentItem || item instanceof SuggestionItem) && highlightQuery != null && !highlightQuery.isEmpty()) {
			// Both sides are lowercased; for example, Value "Golf VII" with query "golf" gives
			// start 0 and bolds characters 0 to 4.
			int start = item.Value.toLowerCase().indexOf(highlightQuery.toLowerCase());
			if (start >= 0) text.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlightQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		title.setText(text);
	}

	/** Headers and the hint take no click; the barcode row starts the scanner. */
	@Override
	protected boolean onItemClick(View view, int position, Item item) {
		if (item instanceof BarcodeScanItem) {
			if (onBarcodeScanItemSelected != null) onBarcodeScanItemSelected.onClick(view);
			return true;
		}
		// Returning false for headers and the hint leaves the click unhandled; other rows use the
		// base adapter's click handling.
		return !(item instanceof HeaderItem || item instanceof HintItem) && super.onItemClick(view, position, item);
	}

	public static class Item {
		public String Value;

		Item(String value) {
			Value = value;
		}
	}

	public static class HeaderItem extends Item {
		public HeaderItem(String value) {
			super(value);
		}
	}

	public static class HintItem extends Item {
		public HintItem(String value) {
			super(value);
		}
	}

	public static class RecentItem extends Item {
		public RecentItem(String value) {
			super(value);
		}
	}

	public static class SuggestionItem extends Item {
		public SuggestionItem(String value) {
			super(value);
		}
	}

	/**
	 * Built with a null Value; setupView supplies its text.
	 */
	public static class BarcodeScanItem extends Item {
		public BarcodeScanItem() {
			super(null);
		}
	}

	public static class SearchDomainItem extends Item {
		public final SearchDomain searchDomain;
		/**
		 * Adds the "✓ " prefix to the row's text.
		 */
		final boolean selected;

		public SearchDomainItem(SearchDomain searchDomain, boolean selected) {
			super(searchDomain.text);
			this.searchDomain = searchDomain;
			this.selected = selected;
		}
	}
}
