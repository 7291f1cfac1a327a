package de.brilevia.config;

import android.content.Context;

import de.brilevia.modules.search.repository.data.ESearchContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings the user makes on this device. */
public class AppConfig {
	/** Setting with the kinds of price not to show: EPriceCode names, comma-separated. */
	public static final String PRICE_FILTER_KEY = "price_filter";

	private final Context context;

	public AppConfig(Context context) {
		this.context = context;
	}

	/** Setting with the search's context when the page names none: an ESearchContext name. */
	public static final String SEARCH_CONTEXT_KEY = "search_context";

	public ESearchContext getSearchContext() {
		return ESearchContext.valueOf(context.getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE)
				.getString(SEARCH_CONTEXT_KEY, ESearchContext.Article.name()));
	}

	/** The names of the price codes not to show. */
	public Set<String> getPriceFilter() {
		return new HashSet<>(Arrays.asList(context.getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE)
				.getString(PRICE_FILTER_KEY, "").split(",")));
	}
}
