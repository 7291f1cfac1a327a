/*
 * Carries the tracking context of a screen: the module, catalogue type, search context and query,
 * plus optionally a vehicle type, an article and ERP data. It travels between screens as a
 * Serializable inside a Bundle. addArticle derives a new state instead of changing the one it was
 * called on.
 */
package de.brilevia.data;

import android.os.Bundle;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatType;

import java.io.Serializable;

/** What the user did to reach a screen, handed on for the usage tracking. */
public class TMA_State implements Serializable {
	static final String KEY = "tmaState";

	public TecCatModule module;
	public ECatalogType catalogType;
	public ESearchContext searchContext;
	public String query;
	public CatType type;
	public Article article;
	public ErpData erpData;

	public TMA_State(TecCatModule module, ECatalogType catalogType, ESearchContext searchContext, String query) {
		this.module = module;
		this.catalogType = catalogType;
		this.searchContext = searchContext;
		this.query = query;
	}

	public TMA_State copy() {
		// Shallow copy: the article, type and ERP data objects are shared with the original, not
		// cloned.
		TMA_State copy = new TMA_State(module, catalogType, searchContext, query);
		copy.type = type;
		copy.article = article;
		copy.erpData = erpData;
		return copy;
	}

	/** A copy that also names the article and its ERP data. */
	public TMA_State addArticle(Article article, ErpData erpData) {
		TMA_State copy = copy();
		copy.article = article;
		copy.erpData = erpData;
		return copy;
	}

	public static TMA_State fromBundle(Bundle bundle) {
		// Null for a null bundle, or when no state was stored under the key.
		return bundle != null ? (TMA_State) bundle.getSerializable(KEY) : null;
	}

	public static void toBundle(TMA_State state, Bundle bundle) {
		// A null state leaves the bundle as it is, including any value already stored under the
		// key.
		if (state != null) bundle.putSerializable(KEY, state);
	}
}
