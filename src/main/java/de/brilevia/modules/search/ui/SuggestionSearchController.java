/*
 * Drives a search panel whose list shows search-domain entries, an optional barcode-scan entry, a
 * search hint, synonym suggestions and matching recent searches, and starts a search when an entry
 * is picked. A picked text goes to the VrmModule lookup when a search domain is selected;
 * otherwise it goes to the search module's loader, whose hits are saved as recent and passed to
 * SearchModule.onSearch. Scan results arrive through permission and activity-result events. In
 * Full mode a QR action loader resolves each scan into an external link, a vehicle search or an
 * article search. State.Params is shared by every path: filtering, scanning and searching
 * overwrite its Query, and getItems reads that Query to filter recents.
 */
package de.brilevia.modules.search.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.CaptureActivity;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
import de.brilevia.modules.search.Helper;
import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.QrScanType;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.repository.data.QrScanAction;
import de.brilevia.modules.search.repository.data.SearchItem;
import de.brilevia.modules.vehicleSelectionModule.ui.adapters.RecentSearchesAdapter;
import de.brilevia.modules.vrm.Param;
import de.brilevia.modules.vrm.VrmModule;
import de.brilevia.modules.vrm.VrmResultsScreen;
import de.brilevia.modules.vrm.repository.FreeSearchDomain;
import de.brilevia.modules.vrm.repository.RefreshQuotaDataLoader;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.repository.DataLoader;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.loaders.AutocompleteItem;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Events;
import de.brilevia.tools.Permissions;
import de.brilevia.ui.view.events;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors run init, which ends with refresh, so anything set through setters only shows
 * up on a later showData call.
 */
public class SuggestionSearchController extends AndroidAwareController<SuggestionSearchController.State> {
    /**
     * Stays true until filterRecents gets a non-empty filter; getItems adds the hint section only
     * while it is true.
     */
    private boolean showSearchHint = true;
    /**
     * Ties the camera permission result back to this controller; the scan activity result uses the
     * separate code 199.
     */
    private static final int MY_CAMERA_REQUEST = 11;


    private RecentSearchesAdapter adapter;
    /**
     * When set, supplies the view group for the loading overlay and messages in place of this
     * controller's own container.
     */
    private F.Function<Void, ViewGroup> onExternalLoaderContainer;

    /**
     * Set in init for the search context; setSearchDomains sets it to null when free-text search
     * is off, and filterRecents then shows recents only.
     */
    private IDataLoader<String, List<AutocompleteItem>> suggestionsDataLoader;
    private String searchHint;

    private F.Action<String> onItemClick;

    /**
     * When non-null, startSearch(String) sends queries to the VrmModule lookup instead of the
     * search module; tapping a domain item changes it.
     */
    private SearchDomain selectedSearchDomain;
    /**
     * Shown as items at the top of the list and handed to RefreshQuotaDataLoader.
     */
    private List<SearchDomain> searchDomains;

    private F.Action<SearchDomain> onSelectedSearchDomainChanged;

    public SuggestionSearchController(AppContext appContext, ViewGroup container, AndroidAware androidAware, ESearchContext searchContext, QrScanType qrScanType)
    {
        this(appContext, container, androidAware, searchContext, qrScanType, null);
    }

    /**
     * TmaState is assigned only after the chained constructor returns, so init and its first
     * refresh run with TmaState null.
     */
    public SuggestionSearchController(AppContext appContext, ViewGroup container, AndroidAware androidAware, ESearchContext searchContext, QrScanType qrScanType, TMA_State tmaState)
    {
        this(appContext, container, getWrapperBundle((ModuleParam) SearchModule.getArgs(null, searchContext), qrScanType), androidAware);
        state.Params.TmaState = tmaState;
    }

    public SuggestionSearchController(AppContext appContext, ViewGroup container, AndroidAware androidAware, ModuleParam param, QrScanType qrScanType)
    {
        this(appContext, container, getWrapperBundle(param, qrScanType), androidAware);
    }

    /**
     * init reads state.Params and state.qrScanType, so the base constructor must have filled state
     * from the bundle before init runs.
     */
    public SuggestionSearchController(AppContext appContext, ViewGroup container, Bundle bundle, AndroidAware androidAware)
    {
        super(appContext, container, bundle, State.class, androidAware);
        init();
    }

    private void init()
    {
        // Inflates the layout into the container; the findViewById calls below depend on it.
        ViewDataLoader.wrapContainer(R.layout.recent_search_controller, container);
        View scanView = container.findViewById(R.id.barcodeScanner);
        F.setViewVisibility(scanView, state.showBarcodeScanner());
        searchHint = Helper.getSearchHint(appContext, state.Params.SearchContext);
        suggestionsDataLoader = appContext.getModule(ProductGroupSelectorModule.class).getSynonymSearchSuggestionDataLoader(state.Params.SearchContext);
        adapter = new RecentSearchesAdapter(getContext());

        RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
        adapter.configure(recyclerView);

        // Listeners are attached before the first refresh fills the adapter.
        initEventHandlers();

        refresh();
    }

    public void setSearchHint(String searchHint)
    {
        this.searchHint = searchHint;
    }

    /**
     * Stored in Params, so the search and QR action loaders that receive state.Params see it.
     */
    public void setQueryTypeId(Integer queryTypeId)
    {
        state.Params.QueryType = queryTypeId;
    }

    public void setOnItemClick(F.Action<String> onItemClick)
    {
        this.onItemClick = onItemClick;
    }

    public void setOnExternalLoaderContainer(F.Function<Void, ViewGroup> onExternalLoaderContainer)
    {
        this.onExternalLoaderContainer = onExternalLoaderContainer;
    }

    /**
     * Does not redraw the list; the new domains appear on the next refresh or filterRecents call.
     */
    public void setSearchDomains(List<SearchDomain> searchDomains, SearchDomain selectedSearchDomain, ECatalogType catalogType)
    {
        this.searchDomains = searchDomains;
        this.selectedSearchDomain = selectedSearchDomain;

        state.Params.CatalogType = catalogType;
        boolean hasSuggestionSearch = hasSuggestionSearch(this.searchDomains, catalogType);
        if (!hasSuggestionSearch)
            suggestionsDataLoader = null;
    }

    private boolean hasSuggestionSearch(List<SearchDomain> searchDomains, ECatalogType catalogType)
    {
        // Takes the first FreeSearchDomain; with none, there are no suggestions.
        FreeSearchDomain freeSearchDomain = (FreeSearchDomain) F.findFirst(searchDomains,null, ( p, s) -> p instanceof FreeSearchDomain);
        if(freeSearchDomain == null)
            return false;
        // Motorcycle catalogs use motorcycleTextSearch; every other catalog type uses
        // vehicleTextSearch.
        return catalogType == ECatalogType.Motorcycle ? freeSearchDomain.motorcycleTextSearch : freeSearchDomain.vehicleTextSearch;
    }

    public void setOnSelectedSearchDomainChanged(F.Action<SearchDomain> onSelectedSearchDomainChanged)
    {
        this.onSelectedSearchDomainChanged = onSelectedSearchDomainChanged;
    }

    private void initEventHandlers()
    {
        adapter.setOnItemClickListener((view, pos, item) ->
        {
            if (item instanceof RecentSearchesAdapter.SearchDomainItem)
            {
                RecentSearchesAdapter.SearchDomainItem vrmItem = (RecentSearchesAdapter.SearchDomainItem) item;
                // The listener is told before the field changes; the list is not redrawn here, so
                // the selected mark moves only on the next showData.
                F.Actions.perform(onSelectedSearchDomainChanged, vrmItem.searchDomain);
                selectedSearchDomain = vrmItem.searchDomain;
            }
            else
            {
                // Every non-domain item (recent, suggestion, hint) reports its Value and then
                // searches with it.
                F.Actions.perform(onItemClick, item.Value);
                startSearch(item.Value);
            }
        });

        adapter.onBarcodeScanItemSelected = view ->
        {
            // When startPermissionRequestFlow returns false, the scan starts at once; when it
            // returns true, the permission handler below starts it after a grant.
            if (!getAndroidAware().startPermissionRequestFlow(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST))
            {
                startBarcodeScan();
            }
        };

        // These handlers are registered only when the scanner entry is shown, so other modes never
        // react to these request codes.
        if (state.showBarcodeScanner())
        {
            Events.getEvents(getContext()).addEventHandler(this, events.OnRequestPermissionsResultArgs.class, (sender, args) ->
            {
                if (args.requestCode == MY_CAMERA_REQUEST)
                {
                    if (Permissions.granted(args.permissions, args.grantResults))
                        startBarcodeScan();
                }
            });

            Events.getEvents(getContext()).addEventHandler(this, events.OnActivityResultArgs.class, (sender, args) ->
            {
                // 199 matches the request code in startBarcodeScan, and SCAN_RESULT carries the
                // scanned text.
                if (args.requestCode == 199 && args.resultCode == Activity.RESULT_OK)
                {
                    startBarcodeScan(args.data.getStringExtra("SCAN_RESULT"));
                }
            });
        }
    }

    private void startBarcodeScan()
    {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // CaptureActivity is started with the scanner's SCAN action and reports back under request
        // code 199.
        intent.setAction("com.google.zxing.client.android.SCAN");
        getAndroidAware().startActivityForResult(199, intent);
    }


    private void startBarcodeScan(String query)
    {
        // Query is stored first because the QR action loader reads it from state.Params.
        state.Params.Query = query;
        // In Full mode a loader decides what the scan means; otherwise the text goes through
        // startSearch(String) like a typed query, including a selected search domain.
        if (state.qrScanType == QrScanType.Full)
        {
           IDataLoader<Void, QrScanAction> qrActionLoader = appContext.getModule(SearchModule.class).getQrScanActionDataLoader(state.Params);
           getUIDataLoader(qrActionLoader).load(null, (result) ->
           {
               // Errors are reported first; processQrScanAction then ignores null Data.
               appContext.onException(result.Exception, getContext());
               processQrScanAction(result.Data);
           });

        }
        else
        {
            F.Actions.perform(onItemClick, query);
            startSearch(query);     // default
        }
    }

    private void processQrScanAction(QrScanAction qrScanAction)
    {
        // No action data means nothing is shown.
        if(qrScanAction == null) return;

        // 1: open external app, 2: vehicle search, 3: article search
        switch (qrScanAction.Action)
        {
            case 1:

                // Query is parsed as a URI and opened with ACTION_VIEW.
                appContext.openExternalApp(new Intent(Intent.ACTION_VIEW, Uri.parse(qrScanAction.Query)), getContext());
                break;
            case 2:
                F.Actions.perform(onItemClick, qrScanAction.Query);
                // Passing a context makes startSearch work on a copy of Params rather than the
                // shared one.
                startSearch(qrScanAction.Query, ESearchContext.Vehicle);
                break;
            case 3:
                F.Actions.perform(onItemClick, qrScanAction.Query);
                startSearch(qrScanAction.Query, ESearchContext.Article);
                break;

            // Any other action code shows the scanner-could-not-be-initialized toast.
            default:
                Toast.makeText(getContext(), getContext().getString(R.string.textBarcodeScannerCouldNotBeInitialized), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Entry point for typed or clicked text: a selected search domain wins over the normal search.
     */
    public void startSearch(String query)
    {
        if (selectedSearchDomain != null)
        {
            startVrmSearch(query, selectedSearchDomain);
            return;
        }
        // A null context makes the search use state.Params itself.
        startSearch(query, null);
    }

    private void startSearch(String query, ESearchContext searchContext)
    {
        // The keyboard is hidden before the length check, so even a too-short query closes it.
        hideSoftKeyboard();

        // Queries under three characters are dropped: "ab" does nothing, "abc" searches.
        if (F.isNullOrEmpty(query) || query.length() < 3)
            return;

        // Setting Query before copying lets the copy carry it too.
        state.Params.Query = query;
        final ModuleParam searchParams;
        if (searchContext != null)
        {
            // The copy keeps the controller's own SearchContext unchanged; writing into
            // state.Params would leave a QR article or vehicle search as the context for later
            // recents, suggestions and searches.
            searchParams = state.Params.copy();
            searchParams.SearchContext = searchContext;
        }
        else
        {
            searchParams = state.Params;
        }

        IDataLoader<Void, List<SearchItem>> loader = SearchModule.getInstance(appContext).getSearchDataLoader(searchParams);
        // Runs through the UI loader, so the loading overlay appears in the loader container.
        getUIDataLoader(loader).load(null, (result) ->
        {
            appContext.onException(result.Exception, getContext());
            showSearchResults(result, searchParams);
        });
    }

    /**
     * Same three-character rule as startSearch; results open a results screen, a quota message or
     * a toast.
     */
    private void startVrmSearch(String query, SearchDomain searchDomain)
    {
        hideSoftKeyboard();

        if (F.isNullOrEmpty(query) || query.length() < 3)
            return;

        state.Params.Query = query;
        // TmaState is copied here; the short constructors leave it null, which is passed on.
        Param vrmParams = VrmModule.getArgs(query, searchDomain, state.Params.TmaState != null ? state.Params.TmaState.copy() : null);

        VrmModule vrmModule = appContext.getModule(VrmModule.class);
        // The loader is picked by the CatalogType set in setSearchDomains.
        IDataLoader<Param, VrmResults> loader = vrmModule.getDataLoader(state.Params.CatalogType);

        getUIDataLoader(loader).load(vrmParams, (result) ->
        {
            // The query is saved as recent and quota is refreshed for every response, even an
            // empty or failed one.
            SearchModule.getInstance(appContext).getRecentSearches(getContext(), state.Params.SearchContext).add(getContext(), query);
            refreshQuotaInformation(vrmParams);

            appContext.onException(result.Exception, getContext());

            // Non-empty data opens the results screen; if not, a quota with no calls left gives a
            // message of limit and used count, such as 50 released and 50 used, and anything else
            // shows a no-data toast.
            if (result.Data != null && !result.Data.isEmpty())
            {
                VrmResultsScreen.Fragment.start(appContext, getContext(), vrmParams, result.Data);
            }
            else if (result.Data != null && result.Data.quotaInfo != null && result.Data.quotaInfo.HasAvailableCalls != true)
            {
                String message = String.format("%s %s\r\n%s %s", appContext.getString(R.string.textVRMReleased), result.Data.quotaInfo.CallLimit,
                        appContext.getString(R.string.textVRMEnquiriesUsed), result.Data.quotaInfo.CallCount);
                ViewDataLoader.showMessage(appContext, container, message);
            }
            else
            {
                Toast.makeText(getContext(), R.string.textNoDataToDisplay, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called from refresh and after each VRM lookup; vrmParams carries the query, selected domain
     * and TmaState.
     */
    private void refreshQuotaInformation(Param vrmParams)
    {
        IDataLoader<List<SearchDomain>, Param> quotaLoader = new RefreshQuotaDataLoader(vrmParams);
        // The loader fills in quota data on the searchDomains list, and notifyDataSetChanged
        // redraws the domain items that show it. It runs without the loading overlay, which would
        // take a lookup's message away when it ends.
        quotaLoader.load(searchDomains, (result) ->
        {
            adapter.notifyDataSetChanged();
        });
    }

    private void showSearchResults(F.AsyncResult<List<SearchItem>> result, ModuleParam searchParams)
    {
        // Hits are saved and handed over when at least one item came back; the SearchTree context
        // is handed over even with none.
        if (F.count(result.Data) > 0 || searchParams.SearchContext == ESearchContext.SearchTree)
        {
            SearchModule.getInstance(appContext).getRecentSearches(getContext(), searchParams.SearchContext).add(getContext(), searchParams.Query);
            SearchModule.onSearch(appContext, getContext(), result.Data, searchParams);
        }
        else
        {
            // Without an exception the no-hit text is shown with the quoted query, e.g. the
            // not-found text, a line break, then "abc"; failures were already reported by
            // onException.
            if (result.Exception == null)
            {
                String message = String.format("%s\r\n\"%s\"", getString(R.string.textNichtsGefunden), searchParams.Query);
                ViewDataLoader.showMessage(getUIDataLoaderContainer(), message);
            }
        }
    }


    //region filter Methoden

    /**
     * Zeigt passende Rezents und Suggession anhand des Filter Strings an
     */
    public void filterRecents(String filter)
    {
        // The hint shows only for an empty filter; Query is set so getItems filters recents by it.
        showSearchHint = filter.length() == 0;
        state.Params.Query = filter;

        // Recents appear at once, and the list is rebuilt with suggestions when the loader
        // answers.
        showData(null);
        if (this.suggestionsDataLoader != null)
        {
            suggestionsDataLoader.load(filter, (result) ->
            {
                appContext.onException(result.Exception, getContext());
                showData(result.Data);
            });
        }
    }

    //endregion


    @Override
    public <TState, TData> IDataLoader<TState, TData> getUIDataLoader(IDataLoader<TState, TData> innerLoader)
    {
        // Every UI load shows its overlay and messages in the container from
        // getUIDataLoaderContainer.
        return new ViewDataLoader<>(appContext, getUIDataLoaderContainer(), innerLoader, true, false);
    }

    private ViewGroup getUIDataLoaderContainer()
    {
        // The supplier is asked again on each call, so the container it returns may change between
        // loads.
        if (onExternalLoaderContainer != null)
            return onExternalLoaderContainer.perform(null);

        return container;
    }

    @Override
    public void refresh()
    {
        showData(null);
        // Unlike startVrmSearch, this passes TmaState itself rather than a copy.
        Param vrmParams = VrmModule.getArgs(state.Params.Query, selectedSearchDomain, state.Params.TmaState);
        refreshQuotaInformation(vrmParams);
    }

    private void showData(List<AutocompleteItem> items)
    {
        List<RecentSearchesAdapter.Item> data = getItems(items);
        adapter.setItems(data, state.Params.Query, true);
    }

    /**
     * Builds the list in this order: domain header and domains, barcode item, hint header and
     * hint, suggestion header and suggestions, recents header and recents.
     */
    private List<RecentSearchesAdapter.Item> getItems(List<AutocompleteItem> suggestions)
    {
        SearchModule searchModule = SearchModule.getInstance(appContext);

        List<String> values = searchModule.getRecentSearches(getContext(), state.Params.SearchContext).getItems();
        if (!F.isNullOrEmpty(state.Params.Query))
            values = F.filter(values, state.Params.Query.toLowerCase(), (p, s) -> p.toLowerCase().contains(s));
        List<RecentSearchesAdapter.Item> recents = F.translateNotNull(values, RecentSearchesAdapter.RecentItem::new);
        // Headers are added only in front of a non-empty section.
        if (F.count(recents) > 0)
            recents.add(0, new RecentSearchesAdapter.HeaderItem(getContext().getString(R.string.textRecents)));

        List<RecentSearchesAdapter.Item> suggestionItems = F.translateNotNull(suggestions, p -> new RecentSearchesAdapter.SuggestionItem(p.getHit()));
        if (F.count(suggestionItems) > 0)
            suggestionItems.add(0, new RecentSearchesAdapter.HeaderItem(getContext().getString(R.string.textSearchSuggestions)));

        List<RecentSearchesAdapter.Item> result = new ArrayList<>();
        addSearchDomains(result);

        if (state.showBarcodeScanner())
            result.add(new RecentSearchesAdapter.BarcodeScanItem());

        if (showSearchHint && searchHint != null)
        {
            result.add(new RecentSearchesAdapter.HeaderItem(getContext().getString(R.string.textSearchHint)));
            result.add(new RecentSearchesAdapter.HintItem(searchHint));
        }
        // Suggestions are appended to result, followed by recents.
        F.addAll(suggestionItems, result);
        F.addAll(recents, result);

        return result;
    }

    private void addSearchDomains(List<RecentSearchesAdapter.Item> result)
    {
        // The size before adding lets the header go in front of the domain items, and only when at
        // least one was added.
        int initialCount = result.size();
        // Each item is marked selected when its domain equals selectedSearchDomain.
        List<RecentSearchesAdapter.Item> resultItems = F.translateNotNull(searchDomains, p -> new RecentSearchesAdapter.SearchDomainItem(p, p.equals(selectedSearchDomain)));
        F.addAll(resultItems, result);
        if (initialCount != result.size())
        {
            int headerTextResId = R.string.textVehicleSearchDomain;

            if (state.Params.CatalogType == ECatalogType.Motorcycle)
                headerTextResId = R.string.textMotorcycleSearchDomain;

            result.add(initialCount, new RecentSearchesAdapter.HeaderItem(getContext().getString(headerTextResId)));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the suggestions loader so an answer arriving after destruction is not acted on.
        DataLoader.cancel(suggestionsDataLoader);
    }

    /**
     * Packs params and scan type into a State and stores it in a Bundle for the bundle
     * constructor.
     */
    public static Bundle getWrapperBundle(ModuleParam params, QrScanType qrScanType)
    {
        State state = new State();
        state.Params = params;
        state.qrScanType = qrScanType;
        return Controller.toBundle(state, SuggestionSearchController.class);
    }

    //region Nested Types
    public static class State extends Controller.ParcelableControllerEmptyState<ModuleParam>
    {
        /**
         * Bundle key under which qrScanType is saved beside the base state.
         */
        static final String QR_SCAN_TYPE_KEY = "qrScanType";

        QrScanType qrScanType;

        @Override
        public void fromBundle(Bundle bundle)
        {
            // The base state is restored first, then the scan type from its own key.
            super.fromBundle(bundle);
            qrScanType = (QrScanType) bundle.getSerializable(QR_SCAN_TYPE_KEY);
        }

        @Override
        public void toBundle(Bundle bundle)
        {
            super.toBundle(bundle);
            bundle.putSerializable(QR_SCAN_TYPE_KEY, qrScanType);
        }

        /**
         * Only the Search and Full scan types show the scanner entry and register the scan
         * handlers.
         */
        private boolean showBarcodeScanner()
        {
            return this.qrScanType == QrScanType.Search || this.qrScanType == QrScanType.Full;
        }
    }
    //endregion

}
