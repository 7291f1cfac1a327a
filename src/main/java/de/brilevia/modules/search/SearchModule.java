/*
 * Entry point of the search feature. onStart() fills in a missing search context from the app
 * config and opens the search screen, as a popover on tablets when an anchor view is given and as
 * a fragment otherwise. The static onSearch() takes the items produced by SearchDataLoader and
 * opens the result screen for the search context. For vehicle and bike searches it first pulls
 * manufacturer and type lists out of those items, and getTitle() builds the heading passed to
 * those screens. The class also lists the contexts the current user may search and offers factory
 * methods that build ModuleParam arguments. It keeps the recent-search history of one context at a
 * time.
 */
package de.brilevia.modules.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.EModule;
import de.brilevia.modules.adminSales.ui.AdminSalesSearchResultScreen;
import de.brilevia.modules.cis.ui.CisSearchResultScreen;
import de.brilevia.modules.search.repository.QrScanActionDataLoader;
import de.brilevia.modules.search.repository.SearchDataLoader;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.repository.data.ESearchType;
import de.brilevia.modules.search.repository.data.QrScanAction;
import de.brilevia.modules.search.repository.data.SearchItem;
import de.brilevia.modules.search.ui.SearchScreen;
import de.brilevia.modules.vehicleSelectionModule.VehicleSelectionModule;
import de.brilevia.repository.IDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.universalsearch.UniversalSearchController;
import de.brilevia.ui.view.articleList.ArticleDirectSearchController;
import de.brilevia.ui.view.articleList.ArticleListController;

import java.util.ArrayList;
import java.util.List;

public class SearchModule extends AppModule {
	public SearchModule(AppContext appContext) {
		super(appContext);
	}

    /**
     * Caches the history of only the most recently requested context; getRecentSearches() replaces
     * it when another context is asked for.
     */
    RecentSearches<String> recentSearches;

    /**
     * Each call returns a new loader that copies the query, query type and context out of param
     * when it is built.
     */
    public IDataLoader<Void, List<SearchItem>> getSearchDataLoader(ModuleParam param) {
		return new SearchDataLoader(param);
	}
	
	public IDataLoader<Void, QrScanAction> getQrScanActionDataLoader(ModuleParam param) {
		return new QrScanActionDataLoader(param);
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
        // args must be a ModuleParam; any other type throws ClassCastException here.
        ModuleParam moduleParam = (ModuleParam) args;
        if (moduleParam.SearchContext == null) {
        	// This writes into the caller's ModuleParam, so the default context stays on that
        	// object for later use.
        	moduleParam.SearchContext = getAppContext().getConfig().getAppConfig().getSearchContext();
		}
		View target = moduleParam.anchor;
		// The anchor is used only on tablets; on phones, or without an anchor, the fragment is
		// started and the anchor is ignored.
		if (appContext.getConfig().isTablet() && target != null)
			SearchScreen.showPopover(appContext, context, moduleParam, target);
		else
			SearchScreen.Fragment.start(context, moduleParam);
	}
	

	
	/**
	 * Only vehicle and bike items are inspected. KHers takes the data of a manufacturer item, and
	 * KTypes takes the data of any of the four type-list items. When several items match, the last
	 * one wins. Items built by SearchDataLoader for a Vehicle search carry only KHers, so KTypes
	 * stays null there.
	 */
	public static void onSearch(AppContext appContext, Context activity, List<SearchItem> searchResults, ModuleParam moduleParam) {
		List KHers = null;
		List KTypes = null;
		
		if (searchResults != null) {			
			for (SearchItem r : searchResults) {
				if (r.SearchContext == ESearchContext.Vehicle || r.SearchContext == ESearchContext.Bikes) {
					if (r.Type == ESearchType.KHers || r.Type == ESearchType.Bike_KHers)
						KHers = (List) r.Data;
					else if (r.Type == ESearchType.KtypByRef
							|| r.Type == ESearchType.KtypByTecDoc
							|| r.Type == ESearchType.Bike_KtypByRef
							|| r.Type == ESearchType.Bike_KtypByTecDoc)
						KTypes = (List) r.Data;
				}
			}
		}
		
		// The title is built once for every branch, even though the Article and phone-sales
		// branches do not use it.
		String title = getTitle(activity, moduleParam.SearchContext, moduleParam.Query);
		
		// A context with no case here does nothing, so no result screen opens.
		switch (moduleParam.SearchContext) {
		case Vehicle:
			appContext.getModule(VehicleSelectionModule.class).start(appContext, activity, VehicleSelectionModule.getArgs(ECatalogType.Pkw, KHers, KTypes, moduleParam.Query, ESearchContext.Vehicle, title));
			break;
			
		case Bikes:
			appContext.getModule(VehicleSelectionModule.class).start(appContext, activity, VehicleSelectionModule.getArgs(ECatalogType.Motorcycle, KHers, KTypes, moduleParam.Query, ESearchContext.Bikes, title));
			break;
			
		case Article:
            ArticleDirectSearchController.ArticleDirectSearch.start(appContext, activity, moduleParam.Query);
			break;

        case UniversalArticle:
		case Tools:
			// Tools searches also open universal search with a state whose context is fixed to
			// UniversalArticle.
			UniversalSearchController.UniversalSearch.start(appContext, activity, title, moduleParam.Query, new TMA_State(TecCatModule.PremiumUniversalSearch, ECatalogType.Universal, ESearchContext.UniversalArticle, moduleParam.Query));
			break;
			
		case SearchTree:
			// moduleParam.TmaState must be set for SearchTree, since copy() is called on it.
			Bundle args = ArticleListController.createFragmentWrapperBundle(appContext, title, moduleParam.CatalogType, moduleParam.Type, moduleParam.Query, moduleParam.TmaState.copy());
			
			// When startNewFragment() returns false, the article list is opened in a new
			// CatalogActivity instead.
			if (!BaseFragment.startNewFragment(activity, args))			
				CatalogActivity.startWithFragment(activity, ArticleListController.ArticleList.class, args, title);
				
			break;
			
		case PhoneSalesCis:
			CisSearchResultScreen.Fragment.start(activity, moduleParam.Query, moduleParam.QueryType);
			break;

        case PhoneSalesCrm:
            AdminSalesSearchResultScreen.Fragment.start(activity, moduleParam.Query);
            break;
		}		
	}
	
	/**
	 * Vehicle, Bikes, Article and the universal contexts quote the query, for example "<Vehicles>
	 * 'golf'". SearchTree uses a colon without quotes, and every other context returns the query
	 * unchanged as its title.
	 */
	private static  String getTitle(Context c, ESearchContext searchContext, String query) {
		switch (searchContext) {
		case Vehicle:
			return String.format("%s '%s'", c.getString(R.string.textVehicles), query);
			
		case Bikes:
			return String.format("%s '%s'", c.getString(R.string.textMotorcycle),  query);
			
		case Article:
			return String.format("%s '%s'", c.getString(R.string.textArticles),  query);

        case UniversalArticle:
		case Tools:
			return String.format("%s '%s'", c.getString(R.string.textPremiumUniversalParts), query);
			
		case SearchTree:
			return String.format("%s: %s", c.getString(R.string.textSuche),  query);

        default:
            return query;
		}	
	}
	
	/**
	 * The order is Vehicle, Bikes, Article, UniversalArticle, so at most four entries are added,
	 * which matches the initial capacity. Bikes requires both the vehicle search module and access
	 * to the motorcycle catalog. Tools, SearchTree and the phone-sales contexts are never offered
	 * here.
	 */
	public List<ESearchContext> getAvailableSearchContexts() {
		// create the list of possible search contexts
		List<ESearchContext> searchContexts = new ArrayList<>(4);
		if (getAppContext().getConfig().getUserConfig().hasModule(EModule.ShowVehicleSearch)) {
			searchContexts.add(ESearchContext.Vehicle);

			if (getAppContext().getRights().accessCatalog(ECatalogType.Motorcycle)) {
				searchContexts.add(ESearchContext.Bikes);
			}
		}
		if (getAppContext().getConfig().getUserConfig().hasModule(EModule.ShowArticleDirectSearch)) {
			searchContexts.add(ESearchContext.Article);
		}
		if (getAppContext().getConfig().getUserConfig().hasModule(EModule.PremiumSearchUniversal)) {
			searchContexts.add(ESearchContext.UniversalArticle);
		}
		
		return searchContexts;
	}

	/**
	 * Leaves SearchContext null, so onStart() replaces it with the configured default.
	 */
	public static Object getArgs(View anchor) {
		ModuleParam args = new ModuleParam();
		args.anchor = anchor;
		return args;
	}
	
	public static Object getArgs(String query, ESearchContext context) {
		ModuleParam args = new ModuleParam();
		args.Query = query;
		args.SearchContext = context;
		return args;
	}

	/**
	 * Same as getArgs(query, context) except that externalCall is set to true.
	 */
	public static Object getArgsForExternalCall(String query, ESearchContext context) {
		ModuleParam args = new ModuleParam();
		args.Query = query;
		args.SearchContext = context;
		args.externalCall = true;
		return args;
	}
	
	public static SearchModule getInstance(AppContext appContext) {
		return appContext.getModule(SearchModule.class);		
	}

    public RecentSearches<String> getRecentSearches(Context context, ESearchContext searchContext) {
        // A new history is built from the context's name whenever none exists or the cached one's
        // key differs, and the previous instance is then discarded.
        if(recentSearches == null || recentSearches.key != searchContext.name()) {
            recentSearches = new RecentSearches<>(context, searchContext.name(), 10);
        }

        return recentSearches;
    }
}
