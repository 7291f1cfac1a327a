/*
 * Drives a paged, filterable article list: pages of UniversalArticleListResult are fetched through
 * a loader from ArticlesModule, shown in an ArticleListViewer, and their filter data is fed into a
 * side-menu filter panel. A filter change resets the request to page 0, loads a Filters response
 * first and then a Full one, while scrolling asks for more pages through loadNextPage. For each
 * loaded page a PricesLoader races a Timeout, and whichever finishes first shows the page; both
 * are kept in maps keyed by page index so they can be cancelled. Request, result and filter-panel
 * selection live in State, which is written to and read from a Bundle so the list can be restored.
 */
package de.brilevia.modules.articles.universalArticleList;

import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchAction;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articleDetail.ArticleDetailModule;
import de.brilevia.modules.articles.ArticlesModule;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListRequest;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListResult;
import de.brilevia.modules.erp.ui.ErpInformation;
import de.brilevia.object.Article;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.repository.DataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.LoaderCallback;
import de.brilevia.repository.data.articleList.ArticleListRequestType;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Lazy;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.BaseFragment;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.ScrollPaging;
import de.brilevia.ui.view.ScrollRecyclerViewPaging;
import de.brilevia.ui.view.articleList.ArticleListFilters;
import de.brilevia.ui.view.articleList.ArticleListHelper;
import de.brilevia.ui.view.articleList.ArticleListViewer;
import de.brilevia.ui.view.articleList.PricesLoader;
import de.brilevia.ui.view.articleList.Timeout;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;
import de.brilevia.ui.view.splitLayout.SideMenuLayout;
import de.brilevia.ui.view.splitLayout.SplitLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UniversalArticleList controller
 */
public class UniversalArticleList extends AndroidAwareController<UniversalArticleList.State> {

    /**
     * Lazily wraps dataLoader in a ViewDataLoader bound to the container, with a predicate that is
     * true while filters.available() is false. The factory reads dataLoader, so get() must not run
     * before init assigns it.
     */
    Lazy.LazySimple<IDataLoader<UniversalArticleListRequest, UniversalArticleListResult>> uiDataLoader = new Lazy.LazySimple<IDataLoader<UniversalArticleListRequest, UniversalArticleListResult>>(new F.Function<Void, IDataLoader<UniversalArticleListRequest, UniversalArticleListResult>>() {
        @Override
        public IDataLoader<UniversalArticleListRequest, UniversalArticleListResult> perform(Void arg) {
            ViewDataLoader dataContainerLoader = new ViewDataLoader<>(appContext, container, dataLoader, true, obj -> !filters.available());
            // The container starts hidden as soon as the wrapper exists; load() switches its
            // visibility later.
            ViewDataLoader.toggleVisibility(container, false);
            return dataContainerLoader;
        }
    });

    /**
     * Module loader for this node and tree. First-page loads go through uiDataLoader, but later
     * pages call it directly in loadNextPage.
     */
    private IDataLoader<UniversalArticleListRequest, UniversalArticleListResult> dataLoader;

    ArticleListViewer viewer;

    private ArticleListFilters filters;
    private ScrollPaging paging;

    private SplitLayout splitLayout;

    /**
     * Price loaders of pages still running, keyed by page index; each entry is removed when its
     * loader calls back, and onDestroy cancels whatever remains.
     */
    Map<Integer, IDataLoader<List<Article>, F.Action<Void>>> priceLoaderMap;
    /**
     * Timeouts of pages still pending, keyed the same way as priceLoaderMap.
     */
    Map<Integer, AsyncDataLoader<Void, F.Action<Void>>> timeoutMap;

    /**
     * Set by a filter change and cleared once the following Full load returns; it decides
     * container visibility in load() and when the filter menu closes.
     */
    boolean fromFilters;

    /**
     * Constructor
     *
     * @param appContext    Application context
     * @param container     Container view
     * @param savedInstance Saved instance
     */
    public UniversalArticleList(AppContext appContext, ViewGroup container, Bundle savedInstance, AndroidAware androidAware) {
        super(appContext, container, savedInstance, State.class, androidAware);

        // init builds the views, loaders and listeners that the rest of the controller uses.
        init();
        // The search arguments are built when the action fires: a Tools catalog type searches in
        // the Tools context, any other type in UniversalArticle.
        registerComponent(new SearchAction(appContext, container, a -> SearchModule.getArgs(null,
                state.catalogType == ECatalogType.Tools ? ESearchContext.Tools : ESearchContext.UniversalArticle)));
    }

    private void init() {
        // Runs first so that R.id.content can be looked up in the container on the next statement.
        ViewDataLoader.wrapContainer(R.layout.article_list_controller, container);

        splitLayout = new SideMenuLayout(appContext, (ViewGroup) container.findViewById(R.id.content), new SideMenuLayout.Options() {
            {
                // The filter menu is anchored to the end edge and opened with the filter icon.
                Gravity = android.view.Gravity.END;
                MenuItemDrawableId = R.drawable.ic_action_filter_light;
                MatchParent = true;
            }
        });

        ((SideMenuLayout) splitLayout).setOnMenuVisibilityChanged(new F.Action<Boolean>() {
            // arg is the new menu visibility: the header is hidden while the menu is open.
            @Override
            public void perform(Boolean arg) {
                ((CatalogActivity) getContext()).toggleHeaderVisibility(!arg, true, true);
                // On closing the menu after a filter change, the container is made visible again
                // even if the Full load is still running.
                if (!arg && fromFilters) {
                    ViewDataLoader.toggleVisibility(container, true);
                }
            }
        });

        registerComponent(splitLayout);

        // The list goes into the split layout's first view and the filters into its second; the
        // filters reopen the section and criteria group saved in state.
        viewer = new ArticleListViewer(appContext, splitLayout.getFirstView(), null, getAndroidAware());
        filters = ArticleListFilters.createForUniversalArticleList(appContext, splitLayout.getSecondView(), state.selectedFilterSection, state.selectedCriteriaGroupId);

        // Paging watches the viewer's RecyclerView and asks for the next page through the callback
        // set in initEventListeners.
        paging = new ScrollRecyclerViewPaging(appContext, viewer.getRecyclerView());

        // The node and tree ids come from state, so the state must be restored before init runs.
        dataLoader = appContext.getModule(ArticlesModule.class).getUniversalArticleListDataLoader(state.nodeId, state.treeId);

        // Builds the wrapper now that dataLoader is set; creating it also hides the container.
        uiDataLoader.get();

        // The maps must exist before any loader callback can run, so they are created before the
        // listeners are registered.
        priceLoaderMap = new HashMap<Integer, IDataLoader<List<Article>, F.Action<Void>>>();
        timeoutMap = new HashMap<Integer, AsyncDataLoader<Void, F.Action<Void>>>();

        initEventListeners();
    }

    private void initEventListeners() {

        paging.setOnNextPageRequest(new F.Function<Void, Boolean>() {
            @Override
            public Boolean perform(Void arg) {
                // Returns whether a page load started; followUp true makes it fetch one extra page
                // after this one.
                return loadNextPage(true);
            }
        });

        filters.setOnFiltersChanged(new F.Action<Void>() {
            @Override
            public void perform(Void arg) {
                // Clearing the result makes refresh() take the filter branch, and PageIndex 0
                // restarts paging with the new selection.
                state.result = null;
                state.request.PageIndex = 0;
                state.request.selectedGenArts = filters.getSelectedGenArts();
                state.request.selectedEinspeiser = filters.getSelectedEinspeiser();
                state.request.selectedCriteria = filters.getSelectedCriteria();
                // Must be set before refresh() so that load() and refresh() take the filter path.
                fromFilters = true;
                refresh();
            }
        });

        filters.setOnSelectedFilterSection(new F.Action<ArticleListFilters.FilterSection>() {
            @Override
            public void perform(ArticleListFilters.FilterSection arg) {
                // Kept in state so that a restored controller reopens the same filter section.
                state.selectedFilterSection = filters.getSelectedFilterSection();
            }
        });

        filters.setOnSelectedCriteriaGroupId(new F.Action<String>() {
            @Override
            public void perform(String arg) {
                // Kept in state for the same reason as the filter section.
                state.selectedCriteriaGroupId = filters.getSelectedCriteriaGroupId();
            }
        });

        filters.setOnCloseButton(new F.Action<Void>() {
            @Override
            public void perform(Void arg) {
                ((SideMenuLayout) splitLayout).closeMenuView();
            }
        });

        filters.setOnSelectedFiltersCount(new F.Action<Integer>() {
            @Override
            public void perform(Integer arg) {
                ((SideMenuLayout) splitLayout).setSelectedFiltersCount(arg);
                ((SideMenuLayout) splitLayout).invalidateOptionsMenu();
            }
        });

        viewer.setOnRetryRequested(new F.Action<Void>() {
            @Override
            public void perform(Void arg) {
                // A failed page load steps PageIndex back, so a retry asks for the same page
                // again; nothing happens while state.result is null.
                loadNextPage(true);
            }
        });

        viewer.setOnItemSelected(new F.Action<Article>() {
            @Override
            public void perform(Article arg) {
                // Opens article detail for the chosen article with the list's catalog type and
                // tmaState.
                Bundle args = ArticleDetailModule.getArgs(state.catalogType, arg, null, state.tmaState, false);
                appContext.getModule(ArticleDetailModule.class).start(appContext, getContext(), args);
            }
        });

        // The basket event gets the TMA_State returned by tmaState.addArticle for this article and
        // type.
        viewer.setOnAddArticleToBasket((article, typ) ->
                appContext.getEvents().addArticleToBasket(state.tmaState.addArticle(article, typ)));


        // on Erp Information request
        viewer.setOnErpInformationRequest((article, typ, webAuftrag) -> {

            // The event is fired before the ERP fragment opens; if startNewFragment returns false,
            // a new CatalogActivity hosts ErpInformation.Fragment instead.
            appContext.getEvents().articleErpInfoFormCall(state.tmaState);

            Bundle bundle = ErpInformation.createFragmentWrapperBundle(getContext(), article, webAuftrag, state.tmaState.addArticle(article, typ));
            if (!BaseFragment.startNewFragment(getContext(), bundle))
                CatalogActivity.startWithFragment(getContext(), ErpInformation.Fragment.class, bundle, "");
        });
    }

    /**
     * Loads the page after the current one and returns true only when a request was sent. Example:
     * with pageCount 3, PageIndex 1 gives 2 < 3, so page 2 loads; with PageIndex 2, 3 < 3 is false
     * and it returns false. With no result yet it returns false.
     */
    private boolean loadNextPage(boolean followUp) {
        if (state.result == null)
            return false;

        if (state.request.PageIndex + 1 < state.result.getPageCount()) {
            state.request.PageIndex++;
            state.request.requestType = ArticleListRequestType.Full;

            dataLoader.load(
                    state.request,
                    new LoaderCallback<UniversalArticleListResult>() {
                        @Override
                        public void perform(final F.AsyncResult<UniversalArticleListResult> result) {
                            // Called on success as well, with a null exception.
                            appContext.onException(result.Exception, getContext());

                            if (result.Exception == null) {
                                fireEvent(result.Data);
                            }

                            if (result.Exception != null) {
                                viewer.setError(result.Exception);

                                // Steps back so that the next request (retry or paging) asks for
                                // the page that failed.
                                state.request.PageIndex--;
                            } else {
                                final IDataLoader<List<Article>, F.Action<Void>> priceLoader = new PricesLoader();
                                final AsyncDataLoader<Void, F.Action<Void>> timeout = new Timeout();

                                // Captured now because a follow-up load can move PageIndex on
                                // before these callbacks run.
                                final int index = state.request.PageIndex;
                                priceLoaderMap.put(state.request.PageIndex, priceLoader);
                                timeoutMap.put(state.request.PageIndex, timeout);

                                priceLoader.load(result.Data.articles, new LoaderCallback<F.Action<Void>>() {
                                    @Override
                                    public void perform(F.AsyncResult<F.Action<Void>> callbackResult) {
                                        // If the timeout already fired, the page was added without
                                        // prices; the adapter is only told to redraw. Otherwise
                                        // the prices won the race: the timeout is cancelled before
                                        // the page is merged, so the page is added once.
                                        if (timeout.isCanceled) {
                                            viewer.adapter.notifyDataSetChanged();
                                        } else {
                                            cancelTimeout(timeout, index);
                                            addData(result.Data);
                                        }

                                        // Runs in both cases so the finished loader leaves
                                        // priceLoaderMap.
                                        cancelPriceLoader(priceLoader, index);
                                    }
                                });

                                // timeout - show data and load prices in background
                                timeout.load(null, new LoaderCallback<F.Action<Void>>() {
                                    @Override
                                    public void perform(F.AsyncResult<F.Action<Void>> callbackResult) {
                                        // The timeout won: the page is shown at once, and
                                        // cancelTimeout marks it so a later price callback only
                                        // redraws the adapter.
                                        addData(result.Data);
                                        cancelTimeout(timeout, index);
                                    }
                                });
                            }

                            // Runs after success or failure and passes false, so a paging request
                            // loads at most two pages in a row.
                            if (followUp) {
                                loadNextPage(false);
                            }
                        }
                    },
                    request -> {
                        // Shows the viewer's loading state for this page request.
                        viewer.setLoading(true);
                        return true;
                    }
            );

            return true;
        }

        return false;
    }

    /**
     * The first page becomes the result; later pages are merged into it, and the merged result is
     * shown again.
     */
    final void addData(UniversalArticleListResult data) {
        if (state.result != null)
            state.result.merge(data);
        else
            state.result = data;
        showData(state.result);
    }

    /**
     * Forced refresh
     */
    @Override
    public void refresh() {

        // Three cases. An existing result (for example after a restore) is just shown again. After
        // a filter change, a Filters request runs first and then a Full one. Otherwise a single
        // Full request runs.
        if (state.result != null) {
            showData();
        } else if (fromFilters) {
            load(ArticleListRequestType.Filters, new LoaderCallback<UniversalArticleListResult>() {
                @Override
                public void perform(F.AsyncResult<UniversalArticleListResult> result) {

                    // requestType is still Filters here, so showData only updates the filter panel
                    // and leaves the list and paging alone.
                    showData(result.Data);

                    load(ArticleListRequestType.Full, new LoaderCallback<UniversalArticleListResult>() {
                        @Override
                        public void perform(F.AsyncResult<UniversalArticleListResult> result) {
                            appContext.onException(result.Exception, getContext());

                            if (result.Exception == null)
                                fireEvent(result.Data);

                            // Stored even when the load failed and the data is null; prepareData
                            // and showData handle a null result.
                            state.result = result.Data;
                            prepareData(state.result);
                            fromFilters = false;
                        }
                    });
                }
            });
        } else {
            load(ArticleListRequestType.Full, new LoaderCallback<UniversalArticleListResult>() {
                @Override
                public void perform(F.AsyncResult<UniversalArticleListResult> result) {
                    appContext.onException(result.Exception, getContext());

                    if (result.Exception == null)
                        fireEvent(result.Data);

                    state.result = result.Data;
                    // Hands the first page to the price/timeout race rather than showing it at
                    // once.
                    prepareData(state.result);
                    fromFilters = false;
                }
            });
        }
    }

    private void load(ArticleListRequestType requestType, LoaderCallback<UniversalArticleListResult> callback) {

        // Written to the shared request, because showData reads requestType later to decide what
        // to update.
        state.request.requestType = requestType;

        // Example: after a filter change the Filters request shows the container (true) and the
        // Full request keeps it hidden (false); without a filter change it is always shown.
        ViewDataLoader.toggleVisibility(container, (!fromFilters || requestType == ArticleListRequestType.Filters));

        // Goes through the view wrapper, unlike page loads in loadNextPage.
        uiDataLoader.get().load(state.request, callback);
    }

    /**
     * Shows the first page under key 0 with the same race as loadNextPage: prices first, or the
     * timeout first with prices filled in later.
     */
    void prepareData(final UniversalArticleListResult result) {
        final IDataLoader<List<Article>, F.Action<Void>> priceLoader = new PricesLoader();
        final AsyncDataLoader<Void, F.Action<Void>> timeout = new Timeout();

        // The first page always uses key 0. A previous refresh's entries still pending there are
        // cancelled first, so their late callbacks neither show stale data nor remove these.
        DataLoader.cancel(priceLoaderMap.get(0));
        DataLoader.cancel(timeoutMap.get(0));
        priceLoaderMap.put(0, priceLoader);
        timeoutMap.put(0, timeout);

        // A null result sends null articles to the price loader.
        priceLoader.load(result != null ? result.articles : null, new LoaderCallback<F.Action<Void>>() {
            @Override
            public void perform(F.AsyncResult<F.Action<Void>> callbackResult) {
                if (timeout.isCanceled) {
                    viewer.adapter.notifyDataSetChanged();
                } else {
                    // Prices arrived first: the container's pending view load and the timeout are
                    // cancelled before the priced page is shown.
                    ViewDataLoader.cancel(container);
                    cancelTimeout(timeout, 0);
                    showData(result);
                }

                cancelPriceLoader(priceLoader, 0);
            }
        });

        // timeout - show data and load prices in background
        ViewDataLoader dl = new ViewDataLoader<>(appContext, container, timeout);
        // The timeout runs inside a ViewDataLoader bound to the container. When it fires, the
        // unpriced first page is shown and page 1 is fetched; only this path requests the next
        // page from prepareData.
        dl.load(null, new LoaderCallback<F.Action<Void>>() {
            @Override
            public void perform(F.AsyncResult<F.Action<Void>> callbackResult) {
                showData(result);
                loadNextPage(false);
                cancelTimeout(timeout, 0);
            }
        });
    }

    private void showData() {
        showData(state.result);
    }

    /**
     * Also used with the partial Filters response, so every step checks the request type or null.
     */
    private void showData(UniversalArticleListResult result) {
        viewer.setLoading(false, false);

        // The list is replaced only for Full responses; a Filters response carries filter data
        // only.
        if (state.request.requestType == ArticleListRequestType.Full) {
            List<Article> data = result != null ? result.articles : null;
            viewer.setData(data);
        }

        if (result != null) {
            filters.setData(result.genArts, result.einspeiser, result.criteria);
        } else {
            filters.setDataEmpty();
        }

        // Paging is unlocked only while pages remain; on a null result or past the last page it
        // stays as it is.
        if (result != null && state.request.PageIndex < result.getPageCount()) {
            paging.unLock();
        }

        // Lets paging check whether the new content already calls for another page.
        if (state.request.requestType == ArticleListRequestType.Full)
            paging.check();
    }

    /**
     * Reports a filter event with the panel's current keywords; a null result from a failed load
     * fires nothing.
     */
    private void fireEvent(UniversalArticleListResult result) {
        if (result != null) {
            ArticleListHelper.UniversalArticleListFilterEvent(appContext, state.tmaState, state.request, result, new ArticleListHelper.EventKeywords(
                    filters.getCriteriaKeyWord(),
                    filters.getGenArtKeyWord(),
                    filters.getSupplierKeyWord()

            ));
        }
    }

    /**
     * Cancels the timeout and drops its map entry for that page index.
     */
    void cancelTimeout(AsyncDataLoader<Void, F.Action<Void>> timeout, int index) {
        timeout.cancel();
        timeoutMap.remove(index);
    }

    /**
     * Cancels the price loader and drops its map entry for that page index.
     */
    void cancelPriceLoader(IDataLoader<List<Article>, F.Action<Void>> priceLoader, int index) {
        priceLoader.cancel();
        priceLoaderMap.remove(index);
    }

    /**
     * Builds the starting state: page 0, the configured page size and a Full request, with no
     * result, so the first refresh loads from scratch.
     */
    private static Bundle getWrapperBundle(AppContext appContext, ECatalogType catalogType, Integer nodeId, Integer treeId, TMA_State tmaState) {

        UniversalArticleList.State data = new UniversalArticleList.State();
        data.catalogType = catalogType;
        data.nodeId = nodeId;
        data.treeId = treeId;
        data.request = new UniversalArticleListRequest(0, appContext.getConfig().getArticleListPageSize());
        data.request.requestType = ArticleListRequestType.Full;
        data.tmaState = tmaState;

        return Controller.toBundle(data, UniversalArticleList.class);
    }

    @Override
    protected void onDestroy() {
        // Stops any request in flight before the views it would update are destroyed.
        DataLoader.cancel(dataLoader);
        Controller.destroy(viewer);
        Controller.destroy(paging);
        Controller.destroy(filters);

        // Cancels price loaders and timeouts still pending, so no callback updates the destroyed
        // viewer.
        for (IDataLoader<List<Article>, F.Action<Void>> priceLoader : priceLoaderMap.values()) {
            priceLoader.cancel();
        }

        for (AsyncDataLoader<Void, F.Action<Void>> timeout : timeoutMap.values()) {
            timeout.cancel();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back goes first to the filter panel, then to the side menu, then to the base controller;
        // the first that handles it ends the chain.
        return filters.onBackPressed() || splitLayout.onBackPressed() || super.onBackPressed();
    }

    public static class Fragment extends ControllerFragment<UniversalArticleList> {

        @Override
        protected UniversalArticleList createController(AppContext appContext, ViewGroup container, Bundle savedState) {
            // getBundle supplies either the saved state or the start arguments for
            // State.fromBundle.
            return new UniversalArticleList(appContext, container, getBundle(savedState), getAndroidAware());
        }

        public static void start(AppContext appContext, Context context, ECatalogType catalogType, Integer nodeId, Integer treeId, TMA_State tmaState, String title) {
            // The title travels in the same Bundle as the serialized state.
            Bundle args = UniversalArticleList.getWrapperBundle(appContext, catalogType, nodeId, treeId, tmaState);
            args.putString("title", title);
            startNewFragment(context, args, Fragment.class);
        }
    }

    /**
     * Bundle-backed controller state; fromBundle and toBundle must use the same keys.
     */
    public static class State extends Controller.ControllerState {
        static final String NODE_ID_KEY = "nodeId";
        static final String TREE_ID_KEY = "treeId";

        /**
         * {@link UniversalArticleListRequest}
         */
        static final String REQUEST_KEY = "request";

        /**
         * {@link UniversalArticleListResult}
         */
        static final String RESULT_KEY = "result";

        static final String FILTER_SECTION_KEY = "filterSection";
        static final String CRITERIA_GROUP_ID_KEY = "criteriaGroupId";

        /**
         * {@link ECatalogType}
         */
        ECatalogType catalogType;

        /**
         * Node id
         */
        Integer nodeId;

        /**
         * Tree id
         */
        Integer treeId;

        /**
         * {@link UniversalArticleListRequest}
         */
        UniversalArticleListRequest request;

        /**
         * {@link UniversalArticleListResult}
         */
        UniversalArticleListResult result;

        /**
         * Filter-panel selection, stored so a restore reopens the same section and group.
         */
        ArticleListFilters.FilterSection selectedFilterSection;
        String selectedCriteriaGroupId;

        /**
         * Passed on to article detail, basket and ERP calls, and to filter events.
         */
        TMA_State tmaState;

        @Override
        public void fromBundle(Bundle state) {
            // Uses the literal key "catalogType", which must match the one in toBundle.
            catalogType = (ECatalogType) state.getSerializable("catalogType");
            nodeId = F.getInteger(state, NODE_ID_KEY);
            treeId = F.getInteger(state, TREE_ID_KEY);
            request = (UniversalArticleListRequest) state.getParcelable(REQUEST_KEY);
            result = (UniversalArticleListResult) state.getParcelable(RESULT_KEY);

            selectedFilterSection = (ArticleListFilters.FilterSection) state.getSerializable(FILTER_SECTION_KEY);
            selectedCriteriaGroupId = state.getString(CRITERIA_GROUP_ID_KEY);

            // tmaState goes through TMA_State's own bundle helpers instead of a key defined here.
            tmaState = TMA_State.fromBundle(state);
        }

        @Override
        public void toBundle(Bundle outState) {
            outState.putSerializable("catalogType", catalogType);
            F.putInteger(outState, NODE_ID_KEY, nodeId);
            F.putInteger(outState, TREE_ID_KEY, treeId);
            outState.putParcelable(REQUEST_KEY, request);
            // Saving the result lets a restored controller show it again through refresh's first
            // case without reloading.
            outState.putParcelable(RESULT_KEY, result);

            outState.putSerializable(FILTER_SECTION_KEY, selectedFilterSection);
            outState.putString(CRITERIA_GROUP_ID_KEY, selectedCriteriaGroupId);

            TMA_State.toBundle(tmaState, outState);
        }
    }
}
