/*
 * Builds the search page from a layout with a SearchView, a Spinner of search contexts and a voice
 * button, and a SuggestionSearchController below them. The state's ModuleParam is the shared
 * record: the spinner, voice results and the vehicle default write SearchContext, Query and
 * TmaState into it, and each context change rebuilds the suggestion controller from it. Submitted
 * text goes to the suggestions' startSearch, and each edit filters their recent entries. The
 * screen runs as a fragment page or inside a bare FrameLayout shown as a popover.
 */
package de.brilevia.modules.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.QrScanType;
import de.brilevia.modules.search.SearchModule;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.vrm.VrmModule;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.teccat.core.R;
import de.brilevia.tools.Events;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.Popover;
import de.brilevia.ui.view.events;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;

/**
 * The search page: a search field and a microphone above the suggestions of the chosen search
 * context, as a page or, on a tablet, as a popover.
 */
public class SearchScreen extends AndroidAwareController<SuggestionSearchController.State> {
	public static class Fragment extends ControllerFragment<SearchScreen> {
		@Override
		protected SearchScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new SearchScreen(appContext, container, getBundle(savedState), getAndroidAware());
		}

		public static void start(Context context, ModuleParam param) {
			// Wraps the param the same way showPopover does, so the page and the popover choose
			// the same scan type.
			CatalogActivity.startWithFragment(context, Fragment.class, getWrapperBundle(param), context.getString(R.string.textSuche));
		}
	}

	/** Shows the search in a popover at the anchor; the host must be one of the app's activities. */
	public static void showPopover(AppContext appContext, Context context, ModuleParam param, View anchor) {
		FrameLayout container = new FrameLayout(context);
		SearchScreen screen = new SearchScreen(appContext, container, getWrapperBundle(param), (AndroidAware) context);
		// The dismissal callback is the place where this screen is destroyed; nothing else here
		// keeps a reference to it.
		Popover.show(container, anchor, () -> Controller.destroy(screen));
	}

	/** A list's search filters that list with the scanned text; the others ask the server what a code stands for. */
	static Bundle getWrapperBundle(ModuleParam param) {
		return SuggestionSearchController.getWrapperBundle(param, param.SearchContext == ESearchContext.SearchTree ? QrScanType.Search : QrScanType.Full);
	}

	final SearchView searchView;
	final ViewGroup suggestionsContainer;
	/**
	 * Spinner positions are indexes into this list, so it must stay in the spinner's order.
	 */
	final List<ESearchContext> searchContexts;
	final VoiceSearch voiceSearch;
	/**
	 * Null until the first showSuggestions, and replaced on every context change.
	 */
	SuggestionSearchController suggestions;

	public SearchScreen(AppContext appContext, ViewGroup container, Bundle bundle, AndroidAware androidAware) {
		super(appContext, container, bundle, SuggestionSearchController.State.class, androidAware);
		LayoutInflater.from(getContext()).inflate(R.layout.search_screen, container, true);
		suggestionsContainer = container.findViewById(R.id.suggestions);
		searchView = container.findViewById(R.id.searchView);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The suggestions exist before any text can be submitted, because showSuggestions
				// runs in this constructor before the first setQuery.
				suggestions.startSearch(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String text) {
				suggestions.filterRecents(text);
				return true;
			}
		});

		searchContexts = new ArrayList<>(SearchModule.getInstance(appContext).getAvailableSearchContexts());
		// A start context that is not offered goes first so the spinner can show it. For example,
		// offered [Vehicle, Article] and started with Tools gives [Tools, Vehicle, Article], with
		// selection 0.
		if (!searchContexts.contains(state.Params.SearchContext)) searchContexts.add(0, state.Params.SearchContext);
		List<String> names = new ArrayList<>();
		String[] contextNames = getContext().getResources().getStringArray(R.array.searchContexts);
		// Names are taken by enum ordinal, so the string array must follow ESearchContext's order;
		// Tools, ordinal 4, reads contextNames[4].
		for (ESearchContext searchContext : searchContexts) names.add(contextNames[searchContext.ordinal()]);
		Spinner spinner = container.findViewById(R.id.searchContext);
		spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
		spinner.setSelection(searchContexts.indexOf(state.Params.SearchContext));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Compares with the current context, so a selection that only echoes it, such as
				// one made by setSelection, does not rebuild the suggestions.
				if (searchContexts.get(position) != state.Params.SearchContext) setSearchContext(searchContexts.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		voiceSearch = new VoiceSearch(getContext());
		voiceSearch.setOnResponse(param -> {
			if (param.SearchContext != null) spinner.setSelection(searchContexts.indexOf(param.SearchContext));
			// The context is switched here directly; if the spinner's listener then fires for the
			// same choice, its check finds nothing to change.
			if (param.SearchContext != null && param.SearchContext != state.Params.SearchContext) setSearchContext(param.SearchContext);
			if (param.Query != null) searchView.setQuery(param.Query, true);
		});
		container.findViewById(R.id.voiceSearch).setOnClickListener(v -> voiceSearch.start(appContext, getContext()));
		// Registered under this screen, so removeEventHandlers(this) in onDestroy drops it.
		Events.getEvents(getContext()).addEventHandler(this, events.OnActivityResultArgs.class,
				(sender, args) -> voiceSearch.onActivityResult(args.requestCode, args.resultCode, args.data));

		showSuggestions();
		// This must follow showSuggestions, since submitting calls suggestions.startSearch. An
		// external call submits the query; any other start only fills it in.
		if (state.Params.Query != null) searchView.setQuery(state.Params.Query, state.Params.externalCall);
	}

	void setSearchContext(ESearchContext searchContext) {
		// Written into the state so it is kept with it and read by showSuggestions below.
		state.Params.SearchContext = searchContext;
		showSuggestions();
	}

	/** The suggestions of the current context, replacing those of the one before. */
	void showSuggestions() {
		destroySuggestions();
		boolean vehicleSearch = state.Params.SearchContext == ESearchContext.Vehicle;
		// a vehicle lookup needs the state the catalogue is reached with
		if (vehicleSearch && state.Params.TmaState == null)
			state.Params.TmaState = new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, ESearchContext.Vehicle, null);
		// Built after the vehicle default is in place, so the new controller receives that
		// TmaState.
		suggestions = new SuggestionSearchController(appContext, suggestionsContainer, getWrapperBundle(state.Params), getAndroidAware());
		// the vehicle search also lists the user's number-plate lookups; picking one looks the query up there
		List<SearchDomain> searchDomains = vehicleSearch ? appContext.getModule(VrmModule.class).getSearchDomains(ECatalogType.Pkw) : null;
		if (!F.isNullOrEmpty(searchDomains)) {
			suggestions.setSearchDomains(searchDomains, null, ECatalogType.Pkw);
			suggestions.setOnSelectedSearchDomainChanged(domain -> searchView.setQueryHint(domain.hint));
			suggestions.refresh();
		}
		// Re-applies the field's current text so the new controller's recents show the same
		// filter.
		suggestions.filterRecents(searchView.getQuery().toString());
	}

	void destroySuggestions() {
		// Nothing to tear down before the first controller exists.
		if (suggestions == null) return;
		Events.getEvents(getContext()).removeEventHandlers(suggestions);
		Controller.destroy(suggestions);
		// Clears the old controller's views so the next one does not stack on them.
		suggestionsContainer.removeAllViews();
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void onDestroy() {
		Events.getEvents(getContext()).removeEventHandlers(this);
		destroySuggestions();
	}
}
