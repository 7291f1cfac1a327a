/*
 * Drives a paged article list screen: it rebuilds an ArticleListState and TMA_State from a bundle,
 * builds a data loader from them, and shows results in a viewer beside a side menu of filters,
 * with an optional fast-click bar of product groups. A first load goes through refresh, which
 * after a filter change fetches filter data before the full list. prepareData then races a price
 * load against a timeout for page 0, and loadNextPage does the same for each further page as the
 * list scrolls. Price loaders and timeouts still pending are kept per page index, so they can be
 * cancelled when page 0 is reloaded or the controller is destroyed. Static factories pack a new
 * ArticleListState into the bundle that later recreates the controller.
 */
package de.brilevia.ui.view.articleList;

import de.brilevia.modules.search.ModuleParam;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchAction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.brilevia.app.AppContext;
import de.brilevia.app.TecCatState;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.DAT.repository.data.SectionItem;
import de.brilevia.modules.articleDetail.ArticleDetailModule;
import de.brilevia.modules.articles.ArticlesModule;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.ui.ErpInformation;
import de.brilevia.modules.fastCalculator.FastCalculatorModule;
import de.brilevia.modules.haynesPro.HaynesProModule;
import de.brilevia.modules.haynesPro.repository.data.ExtCarType;
import de.brilevia.modules.productGroupSelector.repository.data.TreeNode;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatType;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.object.parts.TreeNode_V2;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.DataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.LoaderCallback;
import de.brilevia.repository.data.articleList.ArticleListGroupFilterItem;
import de.brilevia.repository.data.articleList.ArticleListRequest;
import de.brilevia.repository.data.articleList.ArticleListRequestType;
import de.brilevia.repository.data.articleList.ArticleListResult;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.repository.data.articleList.GenArtFilterItem;
import de.brilevia.repository.data.articleList.LocationFilterItem;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Lazy;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.ScrollRecyclerViewPaging;
import de.brilevia.ui.view.SlimFastClickController;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ui.view.generic.FragmentController;
import de.brilevia.ui.view.splitLayout.SideMenuLayout;
import de.brilevia.ui.view.splitLayout.SplitLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListController extends FragmentController
{
    /**
     * Fragment host for the controller. It hands createController either the saved state or the
     * fragment arguments; createFragmentWrapper sets those arguments directly. It reports no title
     * of its own.
     */
    public static class ArticleList extends ControllerFragment<ArticleListController>
    {
        @Override
        protected ArticleListController createController(AppContext appContext, ViewGroup container, Bundle savedInstanceState)
        {
            return new ArticleListController(appContext, container, F.defaultIfNull(savedInstanceState, getArguments()), getAndroidAware());
        }

        @Override
        public String getTitle()
        {
            return null;
        }
    }

    /**
     * The class name doubles as the bundle key for the fast-click controller's product groups, in
     * the arguments and in the saved state.
     */
    public static final String SLIM_FAST_CLICK_CONTROLLER_BUNDLE_KEY = SlimFastClickController.class.getName();


    /**
     * Screen state, saved and restored through TecCatState bundles. Each constructor fills one
     * source of articles: a ready list, a tree node with tree id, DAT section rows, a synonym
     * query, or generic article numbers. Each also sets the inherited Module, CatalogType and Type
     * fields and creates a fresh Request from 0 and the page size.
     */
    public static class ArticleListState extends TecCatState
    {
        public List<Article> Articles;
        public List<SectionItem> GpsSectionRows;
        public  List<Long> GenArts;
        public Integer TreeId;
        /**
         * Both selections are written by the filter listeners and passed to the filters in init,
         * so a restored screen reopens the same filter section and criteria group.
         */
        public ArticleListFilters.FilterSection selectedFilterSection;
        public String selectedCriteriaGroupId;
        public ArticleListRequest Request;
        /**
         * Last loaded result. While it is null, refresh loads from the data loader and
         * loadNextPage returns false, so setting it to null is how a reload is forced.
         */
        public ArticleListResult Result;
        public String SynonimQuery;
        public ExtCarType carType;
        /** A direct search for this number, run when the list first loads, gives its articles. */
        public String DirectSearchQuery;
        public ArticleDirectSearchDomain DirectSearchDomain;

        /**
         * List over articles handed in by the caller, under the Catalog module and with no tree
         * node.
         */
        ArticleListState(List<Article> articles, ECatalogType catalogType, CatType type, int pageSize)
        {
            Module = TecCatModule.Catalog;
            CatalogType = catalogType;
            Type = type;
            Request = new ArticleListRequest(0, pageSize);
            Articles = articles;
        }

        /**
         * Catalog list for a tree node; the tree id goes along to the data loader through the
         * state.
         */
        ArticleListState(Integer treeId, ECatalogType catalogType, CatType type, TreeNode treeNode, int pageSize)
        {
            Module = TecCatModule.Catalog;
            CatalogType = catalogType;
            Type = type;
            TreeNode = treeNode;
            Request = new ArticleListRequest(0, pageSize);
            TreeId = treeId;
        }

        /**
         * DAT list built from section rows; no tree node or tree id is set.
         */
        ArticleListState(ECatalogType catalogType, CatType type, List<SectionItem> sectionItems, int pageSize)
        {
            Module = TecCatModule.DAT;
            CatalogType = catalogType;
            Type = type;
            GpsSectionRows = sectionItems;
            Request = new ArticleListRequest(0, pageSize);
        }


        /**
         * DAT list for a synonym search text.
         */
        ArticleListState(ECatalogType catalogType, CatType type, String synonimQuery, int pageSize)
        {
            Module = TecCatModule.DAT;
            CatalogType = catalogType;
            Type = type;
            SynonimQuery = synonimQuery;
            Request = new ArticleListRequest(0, pageSize);
        }

        /**
         * The caller chooses the module. The FastCalculator module, for example, changes what
         * selecting an article does.
         */
        public ArticleListState(TecCatModule module, ECatalogType catalogType, CatType type, List<Long> genArtNrs, int pageSize)
        {
            Module = module;
            CatalogType = catalogType;
            Type = type;
            GenArts = genArtNrs;
            Request = new ArticleListRequest(0, pageSize);
        }

    }

    ArticleListViewer viewer;
    ArticleListFilters filters;
    SplitLayout splitLayout;

    SlimFastClickController fastClickController;

    /**
     * Paging over the viewer's recycler view. It asks for more pages through loadNextPage, and
     * showData unlocks and checks it again after each load.
     */
    ScrollRecyclerViewPaging paging;

    ArticleListState state;
    TMA_State tmaState;

    /**
     * Set by a filter change and cleared when the following full load finishes. While set, refresh
     * loads filter data first, and load keeps the container's view toggle off during the full-list
     * stage.
     */
    boolean fromFilters;

    /**
     * Keyed by page index, so each page has at most one pending price loader and one timeout that
     * can be found again. An entry is removed once its callback has run, and onDestroy cancels
     * whatever is left.
     */
    Map<Integer, IDataLoader<List<Article>, F.Action<Void>>> priceLoaderMap;
    Map<Integer, AsyncDataLoader<Void, F.Action<Void>>> timeoutMap;

    /**
     * Built from the current state and tmaState. It is rebuilt when a fast-click group changes the
     * state, and the lazy uiDataLoader must then be reset so it wraps the new instance.
     */
    IDataLoader<ArticleListRequest, ArticleListResult> dataLoader;

    Lazy.LazySimple<IDataLoader<ArticleListRequest, ArticleListResult>> uiDataLoader = new Lazy.LazySimple<>(   new F.Function<Void, IDataLoader<ArticleListRequest, ArticleListResult>>()
                                                                                                            {

        @Override
        public IDataLoader<ArticleListRequest, ArticleListResult> perform(Void a)
        {
            // The wrapper captures dataLoader when it is created. Its predicate reports true
            // exactly when neither the filters nor the fast-click bar are available.
            final ViewDataLoader<ArticleListRequest, ArticleListResult> uiDataLoader = new ViewDataLoader<>(appContext, container, dataLoader, true, new F.Function<Void, Boolean>() {

                @Override
                public Boolean perform(Void a)
                {
                    return !availableUserInteractions();
                }
            });

            // Called with false on the container when the wrapper is first built, and again after
            // each reset.
            ViewDataLoader.toggleVisibility(container, false);
            return uiDataLoader;
        }

    });



    /**
     * Arguments come either from a factory bundle or from onSaveInstanceState, and both carry the
     * same keys.
     */
    public ArticleListController(AppContext appContext, ViewGroup container, Bundle savedInstanceState, AndroidAware androidAware)
    {
        super(appContext, container, androidAware);

        // Both states must be read before init, because init builds the data loader and the viewer
        // from them.
        state = TecCatState.fromBundle(savedInstanceState, ArticleListState.class, appContext);
        tmaState = TMA_State.fromBundle(savedInstanceState);

        init(savedInstanceState);
        // The search action gets a supplier that builds fresh search arguments from the current
        // state each time it runs, so later changes to CatalogType or Type are picked up.
        registerComponent(new SearchAction(appContext, container, a -> {
            ModuleParam param = (ModuleParam) SearchModule.getArgs(null, ESearchContext.SearchTree);
            param.CatalogType = state.CatalogType;
            param.Type = state.Type;
            // A copy keeps the search context change below out of this screen's own tmaState.
            // Without a tmaState, a new one is built from the module and catalog type.
            param.TmaState = tmaState != null ? tmaState.copy() : new TMA_State(state.Module, state.CatalogType, null, null);
            param.TmaState.searchContext = ESearchContext.SearchTree;
            return param;
        }));
    }

    void init(Bundle savedInstanceState)
    {
        // Must come before uiDataLoader.get below, because the lazy wrapper captures this
        // instance.
        dataLoader = appContext.getModule(ArticlesModule.class).getArticleListDataLoader(state, tmaState);

        ViewDataLoader.wrapContainer(R.layout.article_list_controller, container);

        // The filters live in a side menu opened from the end edge with the filter icon; the first
        // view holds the list and the second view holds the filters.
        splitLayout = new SideMenuLayout(appContext, (ViewGroup) container.findViewById(R.id.content), new SideMenuLayout.Options() { {
                                                                                                        Gravity = android.view.Gravity.END;

                                                                                                        MenuItemDrawableId = R.drawable.ic_action_filter_light;
                                                                                                        MatchParent = true; } });

        ((SideMenuLayout)splitLayout).setOnMenuVisibilityChanged(new F.Action<Boolean>() {

            // The activity header is hidden while the filter menu is open and shown again when it
            // closes.
            @Override
            public void perform(Boolean visible)
            {
                ((CatalogActivity) getContext()).toggleHeaderVisibility(!visible, true, true);

                // If the menu closes while a filter reload is still pending, toggleVisibility is
                // called with true, undoing the false that load passes during the full-list stage.
                if(!visible)
                    if (fromFilters)
                        ViewDataLoader.toggleVisibility(container, true);
            }
        });

        registerComponent(splitLayout);

        // The viewer gets the vehicle type number from the state.
        viewer = new ArticleListViewer(appContext, splitLayout.getFirstView(), state.getKTypNr(), getAndroidAware());

        // Restores the filter section and criteria group that were open before.
        filters = ArticleListFilters.createForArticleList(appContext, splitLayout.getSecondView(), state.selectedFilterSection, state.selectedCriteriaGroupId);

        paging = new ScrollRecyclerViewPaging(appContext, viewer.recyclerView);

        // The fast-click bar exists only when the bundle holds product groups under the key.
        // Otherwise fastClickController stays null, and the listeners, the availability check and
        // state saving all test for that.
        List<TreeNode_V2> fastClickItems = (List<TreeNode_V2>) savedInstanceState.getSerializable(SLIM_FAST_CLICK_CONTROLLER_BUNDLE_KEY);
        if (fastClickItems != null)
            fastClickController = new SlimFastClickController(appContext, (ViewGroup) container.findViewById(R.id.fastClick), fastClickItems);

        // Forces the wrapper to be built now, after dataLoader is set.
        uiDataLoader.get();

        // The maps must exist before any page loads, since prepareData and loadNextPage write to
        // them.
        priceLoaderMap = new HashMap<>();
        timeoutMap = new HashMap<>();

        initEventListeners();
    }

    void initEventListeners()
    {
        // Scrolling near the end asks for the next page plus one more ahead. The return value
        // tells paging whether a request was made.
        paging.setOnNextPageRequest(new F.Function<Void, Boolean>() {

            @Override
            public Boolean perform(Void v)
            {
                return loadNextPage(true);
            }
        });

        filters.setOnFiltersChanged(new F.Action<Void>() {

            @Override
            public void perform(Void a)
            {
                // Any filter change starts again from the first page, with every current selection
                // and the extended-assortment flag copied into the request.
                state.Request.PageIndex = 0;
                state.Request.SelectedGenArts = filters.getSelectedGenArts();
                state.Request.SelectedEinspeiser = filters.getSelectedEinspeiser();
                state.Request.SelectedLocations = filters.getSelectedLocations();
                state.Request.SelectedCriteria = filters.getSelectedCriteria();
                state.Request.ExtendedAssortment = filters.isAliefFilterChecked();

                // Clearing the result makes refresh load again instead of reshowing cached data.
                state.Result = null;

                // Marks this reload as filter-driven, so refresh fetches the filter data first.
                fromFilters = true;

                refresh();
            }
        });

        filters.setOnSelectedFilterSection(new F.Action<ArticleListFilters.FilterSection>() {

            @Override
            public void perform(ArticleListFilters.FilterSection a)
            {
                state.selectedFilterSection = filters.getSelectedFilterSection();
            }
        });

        filters.setOnSelectedCriteriaGroupId(new F.Action<String>() {

            @Override
            public void perform(String a)
            {
                state.selectedCriteriaGroupId = filters.getSelectedCriteriaGroupId();
            }
        });

        filters.setOnCloseButton(new F.Action<Void>() {

            @Override
            public void perform(Void v)
            {
                ((SideMenuLayout)splitLayout).closeMenuView();
            }
        });

        // The number of selected filters is shown on the menu item, and the options menu is
        // rebuilt so the number is redrawn.
        filters.setOnSelectedFiltersCount(new F.Action<Integer>() {

            @Override
            public void perform(Integer n)
            {
                ((SideMenuLayout)splitLayout).setSelectedFiltersCount(n);
                ((SideMenuLayout)splitLayout).invalidateOptionsMenu();
            }
        });

        viewer.setOnRetryRequested(new F.Action<Void>() {

            @Override
            public void perform(Void a)
            {
                // Retries the page that failed. Its index was stepped back on the error, so the
                // same page is requested again.
                loadNextPage(true);
            }
        });

        viewer.setOnItemSelected(new F.Action<Article>() {

            @Override
            public void perform(Article article)
            {
                // In a list opened for a fast calculation's part, the picked article goes back to
                // the calculation, once its page is shown again.
                if (state.Module == TecCatModule.FastCalculator)
                {
                    ((CatalogActivity) getContext()).gotoPreviousPage(true);
                    appContext.getAppEvents().onEvent(ArticleListController.this, new FastCalculatorModule.PartPicked(article));
                    return;
                }

                // The vehicle type number is null when the state has no type.
                Integer ktypNr = state.Type != null ? state.Type.getTypeNr() : null;

                Bundle args = ArticleDetailModule.getArgs(state.CatalogType, article, ktypNr, tmaState, false);

                appContext.getModule(ArticleDetailModule.class).start(appContext, getContext(), args);
            }
        });

        viewer.setOnAddArticleToBasket(new F.Action2<Article, ErpData>() {

            @Override
            public void perform(Article article, ErpData data)
            {
                // The basket event gets whatever tmaState.addArticle returns for the article and
                // its ERP data.
                appContext.getEvents().addArticleToBasket(tmaState.addArticle(article, data));
            }
        });

        viewer.setOnErpInformationRequest(new F.Action3<Article, ErpData, Integer>() {

            @Override
            public void perform(Article article, ErpData data, Integer ktypNr)
            {
                appContext.getEvents().articleErpInfoFormCall(tmaState);

                final Bundle args = ErpInformation.createFragmentWrapperBundle(getContext(), article, ktypNr, tmaState.addArticle(article, data));

                // If the current activity cannot take the ERP fragment, a new CatalogActivity is
                // started with it.
                if(!BaseFragment.startNewFragment(getContext(), args))
                {
                    CatalogActivity.startWithFragment(getContext(), ErpInformation.Fragment.class, args, "");
                }
            }
        });

        viewer.setOnFastTDSelected(new F.Action2<Long, View>() {

              @Override
              public void perform(Long fastTD, View v)
              {
                  Integer ktypNr = state.Type != null ? state.Type.getTypeNr() : null;
                  List<Long> fastTDs = Collections.singletonList(fastTD);
                  // The cast requires state.Type to be null or a CatalogType, else a
                  // ClassCastException is thrown. carType is set only by the carType factory
                  // overload.
                  Bundle args = HaynesProModule.getProfitArgs(state.CatalogType, ktypNr, (CatalogType) state.Type, state.carType, fastTDs, tmaState, null);
                  appContext.getModule(HaynesProModule.class).start(appContext, getContext(), args);
              }
          });

        if(fastClickController != null)
        {
            fastClickController.onDataShown = new F.Action<List<TreeNode_V2>>() {

                @Override
                public void perform(List<TreeNode_V2> items)
                {
                    // The bar is hidden when the shown item list is empty or null.
                    F.setViewVisibility(fastClickController.getContainer(), F.count(items) > 0 ? true : false);
                }
            };

            fastClickController.setOnItemSelected(new F.Action<TreeNode_V2>() {

                @Override
                public void perform(TreeNode_V2 treeNode)
                {
                    // Choosing a product group replaces the list source with that tree node and
                    // drops every filter selection. The extended-assortment flag is kept as the
                    // filters show it.
                    state.TreeNode = TreeNode.fromTreeNodeV2(treeNode);

                    //Reset (erneutes Laden der Daten)
                    //--------------------------------
                    state.Result = null;

                    state.Request.PageIndex = 0;
                    state.Request.SelectedEinspeiser = null;
                    state.Request.SelectedGenArts = null;
                    state.Request.SelectedCriteria = null;
                    state.Request.SelectedLocations = null;
                    state.Request.ExtendedAssortment = filters.isAliefFilterChecked();

                    // From here on, tmaState reports the mini fast-click module.
                    tmaState.module = TecCatModule.MiniFastClick;

                    //Neuinitialisierung für DAT
                    //--------------------------
                    state.SynonimQuery = null;
                    // The DAT and generic-article sources are cleared, so only the new tree node
                    // drives the data loader.
                    state.GenArts = null;
                    state.GpsSectionRows = null;

                    //TreeID muss festgelegt sein
                    state.TreeId = F.toInteger(appContext.getConfig().getUserConfig().getTreeNodeTreeID(state.CatalogType));

                    // The data loader depends on the state changed above, so it is rebuilt and the
                    // lazy wrapper recreated around it; the old one's pending load is cancelled.
                    DataLoader.cancel(dataLoader);
                    dataLoader = appContext.getModule(ArticlesModule.class).getArticleListDataLoader(state, tmaState);
                    uiDataLoader.reset();
                    uiDataLoader.get();

                    setTitle(treeNode.Name);
                    // With true, refresh skips the early fast-click refresh and refreshes the bar
                    // only after the full load has finished.
                    refresh(true);
                }
            });
        }
    }


    /**
     * Nächste Seite laden
     * @param required bei true wird danach zusätzlich die folgende Seite angefordert
     * @return true, wenn eine Seite angefordert wurde
     */
    boolean loadNextPage(boolean required)
    {
        // There is no page count before the first result, so nothing can be paged yet.
        if(state.Result == null)
            return false;

        int pageCount = state.Result.getPageCount(state.Request.PageSize);

        // Worked example with 3 pages: at index 0 page 1 is requested and index becomes 1; at
        // index 2, 2 + 1 is not below 3, so nothing is loaded and false is returned.
        if ((state.Request.PageIndex + 1) < pageCount)
        {
            state.Request.PageIndex++;
            state.Request.requestType = ArticleListRequestType.Full;

            // The request object is shared with state, so the increment above is already part of
            // this request.
            dataLoader.load(state.Request, new LoaderCallback<ArticleListResult>() {

                @Override
                public void perform(final F.AsyncResult<ArticleListResult> result)
                {
                    // Errors are passed to the app context, whose handling of a null exception is
                    // not shown here.
                    appContext.onException(result.Exception, getContext());

                    // Event für Filterabfrage
                    if(result.Exception == null)
                        fireEvent(result.Data);

                    // The server may report a new page count, and later bounds checks then use it.
                    if(state.Result != null && result.Data != null)
                        state.Result.setPageCount(result.Data.pageCount);

                    if (result.Exception != null)
                    {
                        viewer.setError(result.Exception);
                        // Stepping the index back makes a retry or the next scroll ask for the
                        // same page again.
                        state.Request.PageIndex--;
                    }
                    else
                    {
                        // Preise laden; nach Ablauf des Timeouts werden die Daten auch ohne Preise angezeigt
                        final IDataLoader<List<Article>, F.Action<Void>> priceLoader = new PricesLoader();
                        // Price loader and timeout race. Whichever finishes first adds the page,
                        // and the other only cleans up or refreshes prices.
                        final AsyncDataLoader<Void, F.Action<Void>> timeout = new Timeout();

                        // Keyed by the page just requested, which the callbacks below capture as
                        // index.
                        priceLoaderMap.put(state.Request.PageIndex, priceLoader);
                        timeoutMap.put(state.Request.PageIndex, timeout);

                        priceLoader.load(result.Data.Articles, new LoaderCallback<F.Action<Void>>()
                        {
                            // Captured when the callback is built, because state.Request.PageIndex
                            // can move on before the prices arrive.
                            final int index = state.Request.PageIndex;

                            @Override
                            public void perform(F.AsyncResult<F.Action<Void>> priceResult)
                            {
                                // A cancelled timeout means the timeout callback or onDestroy came
                                // first. In the timeout case the page was already added, so only
                                // the adapter is refreshed to show the prices.
                                if (timeout.isCanceled)
                                {
                                    viewer.adapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    cancelTimeout(timeout, index);
                                    addData(result.Data);
                                }

                                cancelPriceLoader(priceLoader, index);
                            }
                        });

                        // If the timeout fires first, the page is shown without prices. Cancelling
                        // the timeout then lets the later price callback see it as cancelled.
                        timeout.load(null, new LoaderCallback<F.Action<Void>>() {

                            final int index = state.Request.PageIndex;

                            @Override
                            public void perform(F.AsyncResult<F.Action<Void>> timeoutResult)
                            {
                                addData(result.Data);
                                cancelTimeout(timeout, index);
                            }
                        });
                    }

                    // Asks for one page ahead exactly once. The nested call passes false, so it
                    // stops there.
                    if(required)
                        loadNextPage(false);
                }
            }, new F.Function<ArticleListRequest, Boolean>(){

                // Given the request by the loader; it turns on the viewer's loading indicator and
                // returns true.
                @Override
                public Boolean perform(ArticleListRequest request)
                {
                    viewer.setLoading(true);
                    return true;
                }

            });

            return true;
        }

        return false;
    }


    /**
     * Adds a loaded page to what the viewer shows. Once a result exists, the viewer's own list is
     * extended in place. Filter data, profit ids and the extended flag are taken from the new page
     * alone.
     */
    void addData(ArticleListResult data)
    {
        List<Article> articles = null;
        List<GenArtFilterItem> genArts = null;
        List<EinspeiserFilterItem> einspeisers = null;
        List<LocationFilterItem> locations = null;
        List<ArticleListGroupFilterItem<?>> criterias = null;
        // Precedence for the extended flag: the request's value, then the stored result's, then
        // the new page's.
        Boolean extended = state.Request.ExtendedAssortment;
        Map<Long, Long> profitIds = null;

        if(state.Result != null)
        {
            articles = viewer.getArticles();
            extended = state.Result.ExtendedAssortment;
        }

        if(data != null)
        {
            genArts = data.GenArts;
            einspeisers = data.Einspeiser;
            locations = data.Locations;
            criterias = data.Criteria;
            extended = data.ExtendedAssortment;
            profitIds = data.ProfitIds;

            // Without a result or a current list, the page's articles become the list itself.
            if(articles == null)
                articles = data.Articles;
            else if(data.Articles != null)
                articles.addAll(data.Articles);
        }

        showData(articles, genArts, einspeisers, locations, criterias, extended, profitIds);
    }


    /**
     * Common display step. Only Full requests replace the viewer's list and recheck paging. A
     * Filters request updates the filter panel alone.
     */
    void showData(List<Article> articles, List<GenArtFilterItem> genArts, List<EinspeiserFilterItem> einspeisers, List<LocationFilterItem> locations, List<ArticleListGroupFilterItem<?>> criterias, Boolean extended, Map<Long, Long> profitIds)
    {
        viewer.setLoading(false, false);

        if(state.Request.requestType == ArticleListRequestType.Full)
            viewer.setData(articles, profitIds);

        filters.setData(genArts, einspeisers, locations, criterias, extended);

        // Paging entsperren
        if (state.Result != null && state.Request.PageIndex < state.Result.getPageCount(state.Request.PageSize))
            paging.unLock();

        if (state.Request.requestType == ArticleListRequestType.Full) {
            paging.check();
        }
    }


    /**
     * Cancels the timeout and drops its entry for the page, so the page index can be used for a
     * new timeout.
     */
    void cancelTimeout(AsyncDataLoader<Void, F.Action<Void>> loader, int pageIndex)
    {
        loader.cancel();
        timeoutMap.remove(pageIndex);
    }


    /**
     * Same cleanup for a page's price loader.
     */
    void cancelPriceLoader(IDataLoader<List<Article>, F.Action<Void>> priceLoader, int pageIndex)
    {
        priceLoader.cancel();
        priceLoaderMap.remove(pageIndex);
    }


    /**
     * False only when the filters are unavailable and the fast-click bar is missing or
     * unavailable; true in every other case.
     */
    boolean availableUserInteractions()
    {
        if( !filters.available() &&
            (fastClickController == null || !fastClickController.available())
          )
            return false;

        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves state and tmaState under the keys the constructor reads back.
        TecCatState.toBundle(outState, state, appContext, false);
        TMA_State.toBundle(tmaState, outState);

        if(fastClickController != null)
        {
            // Saves the fast-click items under the key that init reads them from.
            fastClickController.onSaveInstanceState(outState, SLIM_FAST_CLICK_CONTROLLER_BUNDLE_KEY);
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Back closes the innermost thing first: the filters, then the side menu, then the default
        // handling. The first that handles it stops the chain.
        return filters.onBackPressed() || splitLayout.onBackPressed() || super.onBackPressed();
    }


    @Override
    protected void onDestroy()
    {
       // Pending work is cancelled so no callback touches views after destruction: the fast-click
       // controller, the container loader, the list loader, and every price loader and timeout
       // still in the maps.
       Controller.destroy(fastClickController);

       ViewDataLoader.cancel(container);
       DataLoader.cancel(dataLoader);


       for (IDataLoader<List<Article>, F.Action<Void>> priceLoader : priceLoaderMap.values())
           priceLoader.cancel();

       for (AsyncDataLoader<Void, F.Action<Void>> timeout : timeoutMap.values())
           timeout.cancel();
    }

    @Override
    public void refresh()
    {
        refresh(false);
    }


    /**
     * With fastClick false, the fast-click bar is refreshed at once. With true, it is refreshed
     * only after the full load, once the new tree node's data has arrived.
     */
    void refresh(boolean fastClick)
    {
        if(!fastClick)
            Controller.refresh(fastClickController);

        // A stored result is shown again without a request, for example when the screen returns
        // after a configuration change.
        if(state.Result != null)
            showData();
        else
        {
            if(fromFilters)
            {
                // A filter reload runs in two stages. First comes a Filters request, whose result
                // is stored and shown only in the filter panel, since requestType is still
                // Filters. Then a Full request loads the list.
                load(ArticleListRequestType.Filters, new LoaderCallback<ArticleListResult>() {

                    @Override
                    public void perform(F.AsyncResult<ArticleListResult> result)
                    {
                        showData(result.Data);

                        // load switches the request type to Full before asking the loader, so the
                        // shared request is reused.
                        load(ArticleListRequestType.Full, new LoaderCallback<ArticleListResult>() {

                            @Override
                            public void perform(F.AsyncResult<ArticleListResult> result)
                            {
                                appContext.onException(result.Exception, getContext());

                                // Event für Filterabfrage
                                if(result.Exception == null)
                                    fireEvent(result.Data);

                                prepareData(result.Data);

                                if (fastClick)
                                    Controller.refresh(fastClickController);

                                // The two-stage reload is over, so later refreshes take the plain
                                // path again.
                                fromFilters = false;
                            }
                        });
                    }
                });
            }
            else
            {
                // Plain reload: a single Full request whose result goes through the price and
                // timeout race in prepareData.
                load(ArticleListRequestType.Full, new LoaderCallback<ArticleListResult>() {

                    @Override
                    public void perform(F.AsyncResult<ArticleListResult> result)
                    {
                        appContext.onException(result.Exception, getContext());

                        // Event für Filterabfrage
                        if(result.Exception == null)
                            fireEvent(result.Data);

                        prepareData(result.Data);

                        if(fastClick)
                            Controller.refresh(fastClickController);

                        fromFilters = false;
                    }
                });
            }
        }
    }

    /**
     * Sets the request type on the shared request and asks the lazily created view loader for it.
     */
    private void load(ArticleListRequestType requestType, LoaderCallback<ArticleListResult> callback)
    {
        state.Request.requestType = requestType;

        boolean toggleView = true;

        // During the full-list stage of a filter reload, the container toggle is set to false; the
        // menu-close listener later sets it back to true.
        if(fromFilters && requestType != ArticleListRequestType.Filters)
            toggleView = false;

        ViewDataLoader.toggleVisibility(container, toggleView);

        uiDataLoader.get().load(state.Request, callback);
    }



    /**
     * First-page version of the price and timeout race, always under page index 0. A null result
     * starts the price load with null articles.
     */
    void prepareData(ArticleListResult result)
    {
        final IDataLoader<List<Article>, F.Action<Void>> priceLoader = new PricesLoader();
        final AsyncDataLoader<Void, F.Action<Void>> timeout = new Timeout();

        // A previous first page still pending is cancelled, so its callbacks show no stale data.
        DataLoader.cancel(priceLoaderMap.get(0));
        DataLoader.cancel(timeoutMap.get(0));
        priceLoaderMap.put(0, priceLoader);
        timeoutMap.put(0, timeout);

        // If prices arrive first, the container loader is cancelled, the timeout is dropped and
        // the result is shown with prices.
        priceLoader.load(result != null ? result.Articles : null, new LoaderCallback<F.Action<Void>>(){

            @Override
            public void perform(F.AsyncResult<F.Action<Void>> priceResult)
            {
                // A cancelled timeout means the timeout path already showed the result, so only
                // the adapter is refreshed.
                if (timeout.isCanceled)
                {
                    viewer.adapter.notifyDataSetChanged();
                }
                else
                {
                    ViewDataLoader.cancel(container);

                    cancelTimeout(timeout, 0);
                    showData(result);
                }

                cancelPriceLoader(priceLoader, 0);
            }
        });

        // The timeout runs through a ViewDataLoader on the container.
        ViewDataLoader<Void, F.Action<Void>> uiLoader = new ViewDataLoader<>(appContext, container, timeout);
        uiLoader.load(null, new LoaderCallback<F.Action<Void>>() {

            @Override
            public void perform(F.AsyncResult<F.Action<Void>> timeoutResult)
            {
                // When the timeout wins, the result is shown without prices and one page ahead is
                // requested.
                showData(result);
                loadNextPage(false);
                cancelTimeout(timeout, 0);
            }
        });
    }


    /**
     * Stores the result first, so the paging checks and later refreshes see it.
     */
    void showData(ArticleListResult result)
    {
        state.Result = result;
        showData();
    }


    /**
     * Shows the stored result. With no result, an empty list and empty filters are shown, with the
     * extended flag taken from the request.
     */
    void showData()
    {
        List<Article> articles = null;
        List<GenArtFilterItem> genArts = null;
        List<EinspeiserFilterItem> einspeisers = null;
        List<LocationFilterItem> locations = null;
        List<ArticleListGroupFilterItem<?>> criterias = null;
        Boolean extended = state.Request.ExtendedAssortment;
        Map<Long, Long> profitIds = null;

        if(state.Result != null)
        {
            articles = state.Result.Articles;
            genArts = state.Result.GenArts;
            einspeisers = state.Result.Einspeiser;
            locations = state.Result.Locations;
            criterias = state.Result.Criteria;
            extended = state.Result.ExtendedAssortment;
            profitIds = state.Result.ProfitIds;
        }

        showData(articles, genArts, einspeisers, locations, criterias, extended, profitIds);
    }

    public void fireEvent(ArticleListResult res)
    {
        if(res != null)
        {
            // The keywords come from the filters' current selections, so the event describes the
            // filters that produced this result.
            ArticleListHelper.EventKeywords keywords = new ArticleListHelper.EventKeywords( filters.getCriteriaKeyWord(),
                                                                                             filters.getGenArtKeyWord(),
                                                                                             filters.getSupplierKeyWord());

            ArticleListHelper.ArticleListFilterEvent(appContext, tmaState, state.Request, res, keywords);

        }
    }

    /**
     * Builds the arguments for a list over given articles. The page size comes from config, and
     * fragmentClassKey names the host fragment.
     */
    public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, List<Article> articles, CatType type, TMA_State tmaState)
    {
        Bundle bundle = new Bundle();

        bundle.putString("fragmentClassKey", ArticleList.class.getName());
        bundle.putString("title", title);
        bundle.putSerializable("catalogType", catalogType);

        TMA_State.toBundle(tmaState, bundle);

        // The true flag here differs from the false used in onSaveInstanceState.
        TecCatState.toBundle( bundle,
                              new ArticleListState(articles, catalogType, type, appContext.getConfig().getArticleListPageSize()),
                              appContext,
                              true);

        return bundle;
    }




    /**
     * Factory-Wrapper-Methoden für DAT-Struktur
     */
    public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, CatType type, List<SectionItem> sectionItems, TMA_State tmaState)
    {
        Bundle bundle = new Bundle();

        bundle.putString("fragmentClassKey", ArticleList.class.getName());
        bundle.putString("title", title);
        bundle.putSerializable("catalogType", catalogType);

        TMA_State.toBundle(tmaState, bundle);

        TecCatState.toBundle(   bundle,
                                new ArticleListState(catalogType, type, sectionItems, appContext.getConfig().getArticleListPageSize()),
                                appContext,
                                true);

        return bundle;
    }



    /**
     * Factory-Wrapper-Methode für den Artikelbaum (liefert das Fragment direkt)
     */
    public static Fragment createFragmentWrapper(AppContext appContext, String title, ECatalogType catalogType, CatType type, TreeNode treeNode, Integer treeId, TMA_State tmaState)
    {
        // Unlike the bundle factories, this one sets no fragmentClassKey and returns the fragment
        // with its arguments already set.
        Bundle args = new Bundle();

        args.putString("title", title);
        args.putSerializable("catalogType", catalogType);

        TMA_State.toBundle(tmaState, args);
        TecCatState.toBundle(   args,
                                new ArticleListState(treeId, catalogType, type, treeNode, appContext.getConfig().getArticleListPageSize()),
                                appContext,
                                true);

        ArticleList fragment = new ArticleList();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Factory-Wrapper-Methoden für DAT-Suche
     */
    public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, CatType type, String synonimQuery, TMA_State tmaState)
    {
        // DAT search list for a synonym query, packed like the other factories.
        Bundle bundle = new Bundle();

        bundle.putString("fragmentClassKey", ArticleList.class.getName());
        bundle.putString("title", title);
        bundle.putSerializable("catalogType", catalogType);

        TMA_State.toBundle(tmaState, bundle);

        TecCatState.toBundle( bundle,
                              new ArticleListState(catalogType, type, synonimQuery, appContext.getConfig().getArticleListPageSize()),
                              appContext,
                              true);

        return bundle;
    }


    /**
     * Same as the next overload with no car type, so the HaynesPro call later gets a null carType.
     */
    public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, TecCatModule module, CatType type, List<Long> genArtNrs, TMA_State tmaState)
    {
        return createFragmentWrapperBundle(appContext, title, catalogType, module, type, genArtNrs, null, tmaState);
    }


    public static Bundle createFragmentWrapperBundle(AppContext appContext, String title, ECatalogType catalogType, TecCatModule module, CatType type, List<Long> genArtNrs, ExtCarType carType, TMA_State tmaState)
    {
        Bundle bundle = new Bundle();

        bundle.putString("fragmentClassKey", ArticleList.class.getName());
        bundle.putString("title", title);
        bundle.putSerializable("catalogType", catalogType);

        TMA_State.toBundle(tmaState, bundle);

        // carType is not a constructor argument, so it is set on the state before the state is
        // written to the bundle.
        ArticleListState state = new ArticleListState(module, catalogType, type, genArtNrs, appContext.getConfig().getArticleListPageSize());
        state.carType = carType;

        TecCatState.toBundle(bundle, state, appContext, true);

        return bundle;
    }

}
