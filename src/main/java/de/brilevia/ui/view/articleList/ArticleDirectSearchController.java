/*
 * Runs a direct article search and opens the result as an ArticleList page, or builds arguments
 * for an ArticleList that runs the search itself when it opens. start loads the hits through
 * ArticlesModule, reports any exception, and hands the loaded articles to an ECatalogType.Pkw list
 * titled with the query. createFragmentWrapperBundle instead stores the query and domain in an
 * ArticleListState, which uses the configured page size.
 */
package de.brilevia.ui.view.articleList;

import android.content.Context;
import android.os.Bundle;

import de.brilevia.app.AppContext;
import de.brilevia.app.TecCatState;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articles.ArticlesModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.cars.CatType;
import de.brilevia.repository.data.articleList.ArticleListSearchRequest;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.BaseFragment;

/** The direct article search: the article list of the articles whose numbers contain the query. */
public class ArticleDirectSearchController {
	/** How many hits of a direct search the list shows. */
	static final int MAX_HITS = 100;

	public static class ArticleDirectSearch {
		public static void start(AppContext appContext, Context context, String query) {
			appContext.getModule(ArticlesModule.class).getArticleListDirectSearchDataLoader(query, ArticleDirectSearchDomain.All, true)
					.load(new ArticleListSearchRequest(0, MAX_HITS), result -> {
						// The exception is passed on before the data check, so a failed load is
						// reported and no page opens.
						appContext.onException(result.Exception, context);
						if (result.Data == null) return;
						// For example, the query 123 gives the textArticles string followed by
						// '123' in single quotes.
						String title = String.format("%s '%s'", context.getString(R.string.textArticles), query);
						// The catalogue type is fixed to Pkw for both the list and its TMA_State,
						// with the Article search context.
						Bundle args = ArticleListController.createFragmentWrapperBundle(appContext, title, ECatalogType.Pkw, result.Data.Articles, (CatType) null,
								new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, ESearchContext.Article, query));
						BaseFragment.startNewFragment(context, args, ArticleListController.ArticleList.class);
					});
		}
	}

	/** The arguments of an article list that runs the direct search for the query when it opens. */
	public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, String query, CatType type, ArticleDirectSearchDomain domain, TMA_State tmaState) {
		// The state holds no articles yet; the query and domain set below let the list run the
		// search itself.
		ArticleListController.ArticleListState state = new ArticleListController.ArticleListState(null, catalogType, type, appContext.getConfig().getArticleListPageSize());
		state.DirectSearchQuery = query;
		state.DirectSearchDomain = domain;
		Bundle bundle = new Bundle();
		// With this key, BaseFragment.startNewFragment(Context, Bundle) can instantiate the
		// ArticleList from the bundle alone.
		bundle.putString("fragmentClassKey", ArticleListController.ArticleList.class.getName());
		bundle.putString("title", title);
		bundle.putSerializable("catalogType", catalogType);
		TMA_State.toBundle(tmaState, bundle);
		TecCatState.toBundle(bundle, state, appContext, true);
		return bundle;
	}
}
