/*
 * Keeps a capped list in one private preferences file as JSON under the given key. The constructor
 * reads the list; add reorders it, trims it and writes the whole list back; getItems returns the
 * live list.
 */
package de.brilevia.modules.search;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import de.brilevia.core.F;
import de.brilevia.tools.Json;

/** The latest searches under one key, newest first, each once, kept in the app's settings. */
public class RecentSearches<T> {
	static final String PREFERENCES = "recentSearches";

	public final String key;
	final int maxItems;
	List<T> items;

	public RecentSearches(Context context, String key, int maxItems) {
		this.key = key;
		this.maxItems = maxItems;
		items = Json.getItem(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null), new TypeToken<ArrayList<T>>() {}.getType());
		items = F.defaultIfNull(items, new ArrayList<>());
	}

	public void add(Context context, T item) {
		// Equal items are dropped first, so [a, b, c] plus b gives [b, a, c].
		items.remove(item);
		items.add(0, item);
		while (items.size() > maxItems) items.remove(items.size() - 1);
		// With maxItems 3, [a, b, c] plus d is trimmed to [d, a, b] before it is saved.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, Json.toJson(items)).apply();
	}

	public List<T> getItems() {
		return items;
	}
}
