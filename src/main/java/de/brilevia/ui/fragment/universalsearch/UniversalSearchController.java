/*
 * Opens an ArticleList page of the universal parts for a query, with no vehicle type, in the
 * catalogue type of the given TMA_State.
 */
package de.brilevia.ui.fragment.universalsearch;

import android.content.Context;
import android.os.Bundle;

import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.object.cars.CatType;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.view.articleList.ArticleListController;

/** The universal-parts search: the article list of the universal parts that the query names. */
public class UniversalSearchController {
	public static class UniversalSearch {
		public static void start(AppContext appContext, Context context, String title, String query, TMA_State tmaState) {
			// tmaState must not be null, since its catalogType is read here; the cast selects the
			// overload that takes a CatType.
			Bundle args = ArticleListController.createFragmentWrapperBundle(appContext, title, tmaState.catalogType, (CatType) null, query, tmaState);
			// This overload always passes the bundle's "title" to
			// CatalogActivity.startWithFragment.
			BaseFragment.startNewFragment(context, args, ArticleListController.ArticleList.class);
		}
	}
}
