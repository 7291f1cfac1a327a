/*
 * Runs one search in the background for the context fixed at construction and turns the findings
 * into SearchItem entries for the result list. run() picks a helper by context. Each helper calls
 * another data loader's load() synchronously and rethrows any exception it reports. It then adds
 * items only for data that is present and non-empty, so a search without hits yields an empty
 * list.
 */
package de.brilevia.modules.search.repository;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.adminSales.AdminSalesModule;
import de.brilevia.modules.adminSales.repository.data.CustomerListRequest;
import de.brilevia.modules.adminSales.repository.data.CustomerListResult;
import de.brilevia.modules.articles.ArticlesModule;
import de.brilevia.modules.cis.repository.GetCustomers_V1;
import de.brilevia.modules.cis.repository.data.SearchRequest;
import de.brilevia.modules.cis.repository.data.SearchResult;
import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.repository.data.ESearchType;
import de.brilevia.modules.search.repository.data.SearchItem;
import de.brilevia.object.parts.uni.CountArtListOut;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.data.ArticleDirectSearchResult;
import de.brilevia.repository.data.VehicleSearchResult;
import de.brilevia.repository.data.articleList.ArticleListSearchRequest;
import de.brilevia.teccat.core.R;
import de.brilevia.ws.WebServiceV4;

import java.util.ArrayList;
import java.util.List;

public class SearchDataLoader extends AsyncDataLoader<Void, List<SearchItem>> {

	/**
	 * These fields are copied from the ModuleParam in the constructor; later changes to that param
	 * do not affect a loader that already exists.
	 */
	ESearchContext searchContext;
	String query;
	Integer queryType;
	
	public SearchDataLoader(ModuleParam moduleParam) {
		this.query = moduleParam.Query;
		this.queryType = moduleParam.QueryType;
		this.searchContext = moduleParam.SearchContext;
	}

	/**
	 * Contexts without a branch, such as SearchTree, get null instead of an empty list; onSearch()
	 * accepts a null list.
	 */
	@Override
	protected List<SearchItem> run(Handler handler, Void request) throws Exception {
		if (searchContext == ESearchContext.Article) {
			return loadArticles(query);
		}
		else if (searchContext == ESearchContext.Vehicle) {
			return loadVehicles(query);
		}
		else if (searchContext == ESearchContext.Bikes) {
			return loadBikes(query);
		}
		else if (searchContext == ESearchContext.UniversalArticle || searchContext == ESearchContext.Tools) {
			return loadUniversal(query);
		}
		else if (searchContext == ESearchContext.PhoneSalesCis) {
			return loadPhoneSalesCustomers(query, queryType);
		}
        else if (searchContext == ESearchContext.PhoneSalesCrm) {
            return loadAdminSalesCustomers(query);
        }

		return null;
	}

	/**
	 * Loads the first page of a direct article search, sized by the configured page size. When the
	 * total count is non-zero, it returns a single "see all" item carrying the whole result.
	 */
	List<SearchItem> loadArticles(String query) throws Exception {
        ArticlesModule articlesModule = getAppContext().getModule(ArticlesModule.class);
        IDataLoader<ArticleListSearchRequest, ArticleDirectSearchResult> articleDirectSearch = articlesModule.getArticleListDirectSearchDataLoader(query, ArticleDirectSearchDomain.All, true);

        ArticleListSearchRequest request = new ArticleListSearchRequest(0, getAppContext().getConfig().getArticleListPageSize());

        F.ActionResult<ArticleDirectSearchResult> res = articleDirectSearch.load(request);

        // Rethrowing makes this loader's own run() fail with the nested loader's exception instead
        // of returning an empty list.
        if (res.Exception != null) {
            throw res.Exception;
        }
		
		List<SearchItem> searchResults = new ArrayList<>();
		
		if (res.Data != null) {
			if (res.Data.getTotalCount() != 0)
				searchResults.add(new SearchItem(getAppContext().getString(R.string.textSeeAll),
						"", ESearchType.Articles, ESearchContext.Article, res.Data));
		}

		return searchResults;
	}

	/**
	 * Searches the passenger-car catalog, and only the manufacturer list becomes an item, with its
	 * size as the subtitle. For example, 3 manufacturers give one item showing "3". res.Data must
	 * be non-null whenever no exception is reported.
	 */
	List<SearchItem> loadVehicles(String query) throws Exception {
        IDataLoader<Void, VehicleSearchResult> vehicleLoader = getAppContext().getVehicleSearchLoader(query, ECatalogType.Pkw);
		F.ActionResult<VehicleSearchResult> res = vehicleLoader.load((Void) null);

        if (res.Exception != null) {
            throw res.Exception;
        }

        List<SearchItem> searchResults = new ArrayList<>();

		VehicleSearchResult data = res.Data;
		
		if (!F.isNullOrEmpty(data.KHers))
			searchResults.add(new SearchItem(getAppContext().getString(R.string.textTopmotiveKHerResults), 
					F.toString(data.KHers.size()), ESearchType.KHers, ESearchContext.Vehicle, data.KHers));
		
		return searchResults;		
	}
	
	/**
	 * Adds up to three items in a fixed order: reference matches, TecDoc matches, then
	 * manufacturers. For example, 2 reference bikes, no TecDoc bikes and 5 manufacturers yield two
	 * items showing "2" and "5".
	 */
	List<SearchItem> loadBikes(String query) throws Exception {
        IDataLoader<Void, VehicleSearchResult> vehicleLoader = getAppContext().getVehicleSearchLoader(query, ECatalogType.Motorcycle);
		F.ActionResult<VehicleSearchResult> res = vehicleLoader.load((Void) null);

        if (res.Exception != null) {
            throw res.Exception;
        }

        List<SearchItem> searchResults = new ArrayList<>();

		VehicleSearchResult data = res.Data;
		
		if (!F.isNullOrEmpty(data.RefBikes))
			searchResults.add(new SearchItem(getAppContext().getString(R.string.textKTypResultsByRef), 
					F.toString(data.RefBikes.size()), ESearchType.Bike_KtypByRef, ESearchContext.Bikes, data.RefBikes));
		
		if (!F.isNullOrEmpty(data.TecDocBikes))
			searchResults.add(new SearchItem(getAppContext().getString(R.string.textKTypResultsByTecdoc), 
					F.toString(data.TecDocBikes.size()), ESearchType.Bike_KtypByTecDoc, ESearchContext.Bikes, data.TecDocBikes));
		
		if (!F.isNullOrEmpty(data.Bikes))
			searchResults.add(new SearchItem(getAppContext().getString(R.string.textTopmotiveKHerResults), 
					F.toString(data.Bikes.size()), ESearchType.Bike_KHers, ESearchContext.Bikes, data.Bikes));
		

		return searchResults;
	}

	List<SearchItem> loadUniversal(String query) throws Exception {
        IDataLoader<Void, CountArtListOut> universalLoader = getAppContext().getUniversalSearchLoader(query);
		F.ActionResult<CountArtListOut> res = universalLoader.load((Void) null);

        if (res.Exception != null) {
            throw res.Exception;
        }

        List<SearchItem> searchResults = new ArrayList<>();

		CountArtListOut data = res.Data;
		
		// A null count counts as 0, so an item is added only for a positive count. Its data is
		// null and its context is UniversalArticle, even for Tools searches.
		if (data != null && F.defaultIfNull(data.ArtListCount, 0) > 0 )
			searchResults.add(new SearchItem(getAppContext().getString(R.string.textUniversal),
					String.valueOf(F.defaultIfNull(data.ArtListCount, 0)), ESearchType.PremiumUniversalArticles, ESearchContext.UniversalArticle, null));
		
		return searchResults;
	}

	List<SearchItem> loadPhoneSalesCustomers(final String query, final Integer queryType) throws Exception {
        // Wraps the GetCustomers_V1 web-service call in a loader so it reports results and errors
        // the same way as the other searches. It is passed the query type, the query, 0 and 20.
        IDataLoader<SearchRequest, SearchResult> cisSearchLoader = new AsyncDataLoader<SearchRequest, SearchResult>() {
            @Override
            protected SearchResult run(Handler handler, SearchRequest request) throws Exception {
                SearchResult result = new SearchResult();
                result.Data = WebServiceV4.getInstance().getResponseData(new GetCustomers_V1(queryType, query, 0, 20));
                return result;
            }
        };
        F.ActionResult<SearchResult> res = cisSearchLoader.load(new SearchRequest());

        if (res.Exception != null) {
            throw res.Exception;
        }

        List<SearchItem> searchResults = new ArrayList<>();

		// The "see all" item has no search type and carries the whole SearchResult; it is added
		// only when that result holds at least one entry.
		if (res.Data != null) {
			if (F.count(res.Data.Data) > 0)
				searchResults.add(new SearchItem(getAppContext().getString(R.string.textSeeAll),
						"", null, ESearchContext.PhoneSalesCis, res.Data));
		}
		
		return searchResults;
	}

    /**
     * Requests customers through the admin-sales list loader with paging arguments 0 and 20, the
     * query and Source 0. It adds one typeless "see all" item when at least one customer comes
     * back.
     */
    List<SearchItem> loadAdminSalesCustomers(final String query) throws Exception {
        AdminSalesModule adminSalesModule = getAppContext().getModule(AdminSalesModule.class);
        IDataLoader<CustomerListRequest, CustomerListResult> listDataLoader = adminSalesModule.getListDataLoader();
        CustomerListRequest request = new CustomerListRequest(0, 20);
        request.Query = query;
        request.Source = 0;
        F.ActionResult<CustomerListResult> res = listDataLoader.load(request);

        if (res.Exception != null) {
            throw res.Exception;
        }

        List<SearchItem> searchResults = new ArrayList<>();

        if (res.Data != null) {
            if (F.count(res.Data.Customers) > 0)
                searchResults.add(new SearchItem(getAppContext().getString(R.string.textSeeAll),
                        "", null, ESearchContext.PhoneSalesCrm, res.Data));
        }

        return searchResults;
    }
}
