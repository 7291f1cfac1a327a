package de.brilevia.config;

import android.content.Context;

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

	/** The names of the price codes not to show. */
	public Set<String> getPriceFilter() {
		return new HashSet<>(Arrays.asList(context.getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE)
				.getString(PRICE_FILTER_KEY, "").split(",")));
	}
}
