/*
 * Supplies the data loaders that the article lists page through. Each getter returns a new
 * AsyncDataLoader whose run sends V4 web-service requests. The article-list loader may first run a
 * direct search to fix the articles, then fetches the list page, and for a synonym query replaces
 * the generic-article and supplier filters with those from a second request. The direct-search and
 * universal-list loaders each send a single request. The two toFilterItem overloads turn the
 * server's filter objects into the list's filter items.
 */
package de.brilevia.modules.articles;

import android.content.Context;
import android.os.Handler;

import de.brilevia.app.AppContext;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.modules.articles.repository.ws.MGetArticleDirectSearch;
import de.brilevia.repository.data.ArticleDirectSearchResult;
import de.brilevia.repository.data.articleList.ArticleListSearchRequest;
import de.brilevia.app.module.AppModule;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.method.parts.GetGenArtListSyn_V3;
import de.brilevia.method.parts.SearchGenArtListOut_V2;
import de.brilevia.method.parts.SearchGenArtList_V2;
import de.brilevia.modules.articles.repository.ws.MGetArticleList;
import de.brilevia.modules.articles.repository.ws.MGetUniversalArticleList;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListRequest;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListResult;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.common.Einspeiser_V1;
import de.brilevia.object.common.GenArt_V1;
import de.brilevia.object.parts.GetGenArtListSynOut_V3;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.data.articleList.ArticleListRequest;
import de.brilevia.repository.data.articleList.ArticleListResult;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.repository.data.articleList.GenArtFilterItem;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.util.Utils;
import de.brilevia.ws.WebServiceV4;

/** The article lists: their loaders, page by page. */
public class ArticlesModule extends AppModule {
	public ArticlesModule(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	/**
	 * The returned loader reads and writes the ArticleListState it was given, so later pages see
	 * the articles that a first direct search stored there.
	 */
	public IDataLoader<ArticleListRequest, ArticleListResult> getArticleListDataLoader(final ArticleListController.ArticleListState state, final TMA_State tmaState) {
		return new AsyncDataLoader<ArticleListRequest, ArticleListResult>() {
			@Override
			protected ArticleListResult run(Handler sender, ArticleListRequest request) throws Exception {
				// A direct-search list fetches its articles only once. The first run stores them
				// in state.Articles, later runs skip the search, and MGetArticleList then sends
				// their ArtNrs. The search always asks for page 0 with the request's page size, so
				// a page size of 20 limits the list to the first 20 hits.
				if (state.DirectSearchQuery != null && state.Articles == null)
					state.Articles = WebServiceV4.getInstance().getResponseData(new MGetArticleDirectSearch(state.DirectSearchQuery, state.DirectSearchDomain, true,
							new ArticleListSearchRequest(0, request.PageSize))).Articles;
				// This request has to follow the direct search because MGetArticleList reads
				// state.Articles.
				ArticleListResult result = WebServiceV4.getInstance().getResponseData(new MGetArticleList(state, request));
				// A SearchTree search's list takes its generic-article and supplier filters from the query
				// request, a synonym's list with a vehicle type from the synonym request; the others keep their own.
				if (state.SynonimQuery != null && tmaState != null && tmaState.searchContext == ESearchContext.SearchTree) {
					// Selected generic articles and suppliers are joined with commas by
					// Utils.join, so ids 12 and 34 are sent as "12,34".
					SearchGenArtListOut_V2 found = WebServiceV4.getInstance().getResponseData(new SearchGenArtList_V2(state.CatalogType,
							state.getKTypNr(), state.SynonimQuery, Utils.join(request.SelectedGenArts, ","), Utils.join(request.SelectedEinspeiser, ",")));
					// translateNotNull maps each server item through toFilterItem. These lists
					// replace the filters that MGetArticleList returned.
					result.GenArts = F.translateNotNull(found.getGenArts(), ArticlesModule::toFilterItem);
					result.Einspeiser = F.translateNotNull(found.getEinspeiser(), ArticlesModule::toFilterItem);
				} else if (state.SynonimQuery != null && state.getKTypNr() != null) {
					GetGenArtListSynOut_V3 synonym = WebServiceV4.getInstance().getResponseData(new GetGenArtListSyn_V3(state.CatalogType,
							state.getKTypNr(), state.SynonimQuery, Utils.join(request.SelectedGenArts, ","), Utils.join(request.SelectedEinspeiser, ",")));
					result.GenArts = F.translateNotNull(synonym.GenArts, ArticlesModule::toFilterItem);
					result.Einspeiser = F.translateNotNull(synonym.Einspeiser, ArticlesModule::toFilterItem);
				}
				return result;
			}
		};
	}

	/** The articles whose numbers contain the query, page by page. */
	public IDataLoader<ArticleListSearchRequest, ArticleDirectSearchResult> getArticleListDirectSearchDataLoader(final String query, final ArticleDirectSearchDomain domain, final boolean withOeNumbers) {
		// The query, domain and OE flag are fixed for this loader, and only the page varies
		// between runs.
		return new AsyncDataLoader<ArticleListSearchRequest, ArticleDirectSearchResult>() {
			@Override
			protected ArticleDirectSearchResult run(Handler sender, ArticleListSearchRequest request) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new MGetArticleDirectSearch(query, domain, withOeNumbers, request));
			}
		};
	}

	/**
	 * Copies the number, name, article count and checked flag, so a server generic article becomes
	 * a selectable filter item.
	 */
	static GenArtFilterItem toFilterItem(GenArt_V1 genArt) {
		GenArtFilterItem item = new GenArtFilterItem();
		item.GenArtNr = genArt.getNr();
		item.Bez = genArt.getBez();
		item.Count = genArt.getArticleCount();
		item.Selected = genArt.getChecked();
		return item;
	}

	/**
	 * The supplier counterpart, copying the same four values from the server's supplier.
	 */
	static EinspeiserFilterItem toFilterItem(Einspeiser_V1 einspeiser) {
		EinspeiserFilterItem item = new EinspeiserFilterItem();
		item.EinspNr = einspeiser.getNr();
		item.Bez = einspeiser.getBez();
		item.Count = einspeiser.getArticleCount();
		item.Selected = einspeiser.getChecked();
		return item;
	}

	/**
	 * nodeId and treeId are fixed for this loader, and only the page and filters vary with each
	 * request.
	 */
	public IDataLoader<UniversalArticleListRequest, UniversalArticleListResult> getUniversalArticleListDataLoader(final Integer nodeId, final Integer treeId) {
		return new AsyncDataLoader<UniversalArticleListRequest, UniversalArticleListResult>() {
			@Override
			protected UniversalArticleListResult run(Handler sender, UniversalArticleListRequest request) throws Exception {
				return WebServiceV4.getInstance().getResponseData(new MGetUniversalArticleList(nodeId, treeId, request));
			}
		};
	}
}
