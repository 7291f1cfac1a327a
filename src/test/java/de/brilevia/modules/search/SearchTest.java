/*
 * Exercises the search of each catalog area from the home tiles and toolbars, signed in as the
 * sales user. Searches open in a catalog activity whose pages run from the source page to the
 * search page and then its results. Helpers open the search page, type, scan or speak into it, and
 * wait until the visible texts collected from a page contain an expected text. Scanner and voice
 * answers are fed back as activity results. Recent searches are checked per context for their cap
 * and their order.
 */
package de.brilevia.modules.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.data.AppHomeMenuItem;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.data.adapter.AppHomeMenuAdapter;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.modules.search.ui.SearchScreen;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.view.articleList.ArticleListController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	HomeActivity home;
	AppContext app;

	@Before
	public void signIn() throws Exception {
		StubServer.signIn("verkauf", "bike2026");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getAppContext();
	}

	/**
	 * Builds the catalog activity from the next intent that the given activity started.
	 */
	CatalogActivity started(Activity from) {
		return Robolectric.buildActivity(CatalogActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Taps the home tile of that name; returns the page it opens. */
	CatalogActivity tile(String name) throws Exception {
		RecyclerView tiles = home.findViewById(R.id.recyclerView);
		StubServer.waitFor(() -> tiles.getChildCount() > 0);
		AppHomeMenuAdapter adapter = (AppHomeMenuAdapter) tiles.getAdapter();
		// Every tile with that name is clicked, not just the first. The child at the adapter's
		// index is the one tapped, which matches while all tiles are laid out in order.
		for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItem(i).Name.equals(name)) tiles.getChildAt(i).performClick();
		return started(home);
	}

	/** Chooses the toolbar's search action of the activity's current page; returns the search field of the search page. */
	static SearchView openSearch(CatalogActivity activity, int page) throws Exception {
		// The view of the page before the search page must exist before the menu action fires, so
		// the search opens from that page.
		androidx.fragment.app.Fragment shown = Pages.current(activity, page - 1);
		StubServer.waitFor(() -> shown.getView() != null);
		shadowOf(activity).clickMenuItem(R.id.action_search);
		return searchField(activity, page);
	}

	static SearchView searchField(CatalogActivity activity, int page) throws Exception {
		SearchScreen.Fragment fragment = (SearchScreen.Fragment) Pages.current(activity, page);
		// The field is read only once the search controller exists.
		StubServer.waitFor(() -> fragment.getController() != null);
		return fragment.getView().findViewById(R.id.searchView);
	}

	/** The texts shown on the page, once they contain the text, each followed by "|". */
	static String texts(CatalogActivity activity, int page, String text) throws Exception {
		androidx.fragment.app.Fragment fragment = Pages.current(activity, page);
		String[] shown = {null};
		// Each try collects the texts again, so the result is the first snapshot that contains the
		// text.
		StubServer.waitFor(() -> (shown[0] = texts(fragment.getView())).contains(text));
		return shown[0];
	}

	public static String texts(View view) {
		// A null or non-visible view adds nothing, so hidden branches are left out.
		if (view == null || view.getVisibility() != View.VISIBLE) return "";
		// A TextView, buttons and fields included, adds its text and a "|". A group adds its
		// children's texts in order.
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	@Test
	public void vehicleSearchFromTheCarPagesFindsTheManufacturer() throws Exception {
		CatalogActivity cars = tile("Passenger cars");
		// setQuery with submit set to true starts the search, and the results open as page 2.
		openSearch(cars, 1).setQuery("aver", true);
		assertEquals("Avero|", texts(cars, 2, "Avero"));
	}

	@Test
	public void bikeSearchFindsTypesByReferenceAndByNumber() throws Exception {
		CatalogActivity bikes = tile("Motorcycles");
		SearchView field = openSearch(bikes, 1);
		// Vento matches types by name: the list starts with Vento 500 and holds no Monte type.
		field.setQuery("vento", true);
		String shown = texts(bikes, 2, "Galdo Vento Vento 750|");
		assertTrue(shown.startsWith("Galdo Vento Vento 500|") && !shown.contains("Monte"));
		((ViewPager) bikes.findViewById(R.id.pager)).setCurrentItem(1);
		// Back on the search page at index 1, the type number 60201 finds the 650 Naked.
		field.setQuery("60201", true);
		assertTrue(texts(bikes, 2, "650 Naked").startsWith("Fenrik Rapid 650 650 Naked|"));
	}

	@Test
	public void articleNumberFromTheHomeToolbarOpensItsArticleList() throws Exception {
		// From the home toolbar, the search is page 0 of a new catalog activity, and its results
		// open as page 1.
		shadowOf(home).clickMenuItem(R.id.action_search);
		CatalogActivity search = started(home);
		searchField(search, 0).setQuery("HM-2001", true);
		String shown = texts(search, 1, "Brake pad set, front axle");
		// The exact number shows only its own article, without HM-2002.
		assertFalse(shown.contains("HM-2002"));
	}

	@Test
	public void universalAndToolsSearchesListTheUniversalParts() throws Exception {
		CatalogActivity universal = tile("Universal parts");
		openSearch(universal, 1).setQuery("penetrating", true);
		String shown = texts(universal, 2, "€7.90");
		// Each area lists only its own hits: the universal search finds the penetrating oil but no
		// grease, and the tools search finds the grease but no cleaner.
		assertTrue(shown, shown.contains("GL-3007 Penetrating oil, 400 ml|Glidano|") && !shown.contains("grease"));

		CatalogActivity tools = tile("Workshop equipment");
		openSearch(tools, 1).setQuery("grease", true);
		shown = texts(tools, 2, "€8.50");
		assertTrue(shown, shown.contains("Assembly grease, 100 ml") && !shown.contains("cleaner"));
	}

	@Test
	public void scanInAnArticleListFiltersItsArticlesByTheText() throws Exception {
		CatalogType pallas = new CatalogType();
		pallas.TypeNr = 20101;
		// Type 20101 with three ids opens an article list titled All.
		Bundle args = ArticleListController.createFragmentWrapperBundle(app, "All", ECatalogType.Pkw, TecCatModule.Catalog, pallas,
				Arrays.asList(402L, 82L, 7L), new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, null, null));
		CatalogActivity.startWithFragment(home, ArticleListController.ArticleList.class, args, "All");
		CatalogActivity list = started(home);
		// The list counts as loaded once a brake pad appears.
		texts(list, 0, "Brake pad");
		openSearch(list, 1);
		// Scanning disc on the search page filters the list: the result page shows brake discs,
		// with no oil filter and no brake pad.
		scan(list, 1, "disc");
		String shown = texts(list, 2, "Brake disc");
		assertFalse(shown.contains("Oil filter") || shown.contains("Brake pad"));
	}

	@Test
	public void adminTileSearchesTheCustomersOfTheUsersCustomerList() throws Exception {
		CatalogActivity admin = tile("Admin");
		searchField(admin, 0).setQuery("linz", true);
		// The customer search finds both customers in Linz, each followed by its postal line.
		assertEquals("Autohaus Berger|10001  Linz|Werkstatt Huber|10004  Linz|", texts(admin, 1, "Werkstatt Huber"));

		// With the customer search flag set, a newly opened Admin page finds only the first of
		// them.
		app.getConfig().getUserConfig().CisCustomerSearch = true;
		CatalogActivity cis = tile("Admin");
		searchField(cis, 0).setQuery("linz", true);
		assertEquals("Autohaus Berger|10001  Linz|", texts(cis, 1, "Autohaus Berger"));
	}

	@Test
	public void infoTileOpensTheUsersLink() throws Exception {
		RecyclerView tiles = home.findViewById(R.id.recyclerView);
		StubServer.waitFor(() -> tiles.getChildCount() > 0);
		// Taps the tile whose item is the Info sales item, relying on the child index equalling
		// the adapter index.
		for (int i = 0; i < tiles.getChildCount(); i++)
			if (((AppHomeMenuAdapter) tiles.getAdapter()).getItem(i) instanceof AppHomeMenuItem.PhoneSalesItem
					&& ((AppHomeMenuItem.PhoneSalesItem) ((AppHomeMenuAdapter) tiles.getAdapter()).getItem(i)).Type == AppHomeMenuItem.PhoneSalesType.Info)
				tiles.getChildAt(i).performClick();
		// The tile opens the user's link as an ACTION_VIEW intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://portal.example.invalid/", intent.getDataString());
	}

	@Test
	public void typingShowsHintSuggestionsAndTheContextsRecents() throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_search);
		CatalogActivity search = started(home);
		SearchView field = searchField(search, 0);
		// Before any typing, page 0 shows the search hint with its article-number bullet.
		assertTrue(texts(search, 0, "Search hint").contains("Search hint|• Search articles by • Article number"));

		// Searches HM-2001, HM-2002 and HM-2001, returning to page 0 after each. The repeat moves
		// HM-2001 back to the front of the recent searches.
		for (String query : new String[]{"HM-2001", "HM-2002", "HM-2001"}) {
			field.setQuery(query, true);
			texts(search, 1, query.equals("HM-2001") ? "front axle" : "rear axle");
			((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(0);
		}
		// Typing without submitting shows the recent searches, newest first.
		field.setQuery("hm-", false);
		assertTrue(texts(search, 0, "HM-2002").contains("Recent searches|HM-2001|HM-2002|"));

		RecentSearches<String> recents = SearchModule.getInstance(app).getRecentSearches(search, ESearchContext.Article);
		// Adding HM-100 through HM-1011 keeps the ten newest, newest first. HM-100, HM-101 and the
		// earlier searches drop out.
		for (int i = 0; i < 12; i++) recents.add(search, "HM-10" + i);
		assertEquals(Arrays.asList("HM-1011", "HM-1010", "HM-109", "HM-108", "HM-107", "HM-106", "HM-105", "HM-104", "HM-103", "HM-102"), recents.getItems());
		// Recent searches are kept per context, so the vehicle list stays empty.
		assertTrue(SearchModule.getInstance(app).getRecentSearches(search, ESearchContext.Vehicle).getItems().isEmpty());
		assertEquals(10, SearchModule.getInstance(app).getRecentSearches(search, ESearchContext.Article).getItems().size());

		// An unsubmitted prefix shows the scan row and the suggestions.
		field.setQuery("brak", false);
		assertTrue(texts(search, 0, "Brake disc").contains("Scan barcode|Suggestions|Brake cleaner|Brake disc|"));
	}

	@Test
	public void shortQueriesDoNothingAndNoHitSaysSo() throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_search);
		CatalogActivity search = started(home);
		SearchView field = searchField(search, 0);
		// A two-character query starts no search. zzzz finds nothing, which page 0 reports, while
		// the pager keeps its single page and neither query enters the recent searches.
		field.setQuery("HM", true);
		field.setQuery("zzzz", true);
		assertTrue(texts(search, 0, "Nothing found").contains("Nothing found for\r\n\"zzzz\"|"));
		assertEquals(1, ((ViewPager) search.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(SearchModule.getInstance(app).getRecentSearches(search, ESearchContext.Article).getItems().isEmpty());
	}

	/** Taps the scanner row of the search page and answers the scanner with the code. */
	static void scan(CatalogActivity search, int page, String code) throws Exception {
		// Camera permission is granted first, so the tap can start the scanner.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		RecyclerView rows = Pages.current(search, page).getView().findViewById(R.id.recyclerView);
		StubServer.waitFor(() -> rows.getChildCount() > 0);
		// The scan row is the one whose only text is Scan barcode.
		for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).equals("Scan barcode|")) rows.getChildAt(i).performClick();
		ShadowActivity.IntentForResult scanner = shadowOf(search).getNextStartedActivityForResult();
		// The scanner is started for a result and recognised by its intent action. Its answer
		// comes back with the code in the SCAN_RESULT extra.
		assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
		shadowOf(search).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	@Test
	public void scannedCodesLeadToWhatTheServerSaysTheyAre() throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_search);
		CatalogActivity search = started(home);
		searchField(search, 0);

		// A vehicle code leads to the vehicle, an article number to its article, a link to an
		// ACTION_VIEW intent, and an unknown code to the scanner's error toast.
		scan(search, 0, "vehicle:Bremka");
		assertEquals("Bremka|", texts(search, 1, "Bremka"));

		((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(0);
		scan(search, 0, "HM-2002");
		texts(search, 1, "Brake pad set, rear axle");

		((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(0);
		scan(search, 0, "https://parts.example.invalid/x");
		Intent[] opened = {null};
		// Every intent started since is drained and the last ACTION_VIEW one is kept, since other
		// intents may be queued before it.
		StubServer.waitFor(() -> {
			for (Intent i; (i = shadowOf(search).getNextStartedActivity()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) opened[0] = i;
			return opened[0] != null;
		});
		assertEquals("https://parts.example.invalid/x", opened[0].getDataString());

		scan(search, 0, "unknown");
		StubServer.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Barcode scanner could not be initialized", ShadowToast.getTextOfLatestToast());

		CatalogActivity cars = tile("Passenger cars");
		openSearch(cars, 1);
		// Scanning on the search page of the car area finds the article as well.
		scan(cars, 1, "KD-2006");
		assertTrue(texts(cars, 2, "Brake disc, rear, solid").contains("KD-2006 Brake disc, rear, solid|"));
	}

	@Test
	public void spokenKeywordChoosesTheContext() throws Exception {
		CatalogActivity cars = tile("Passenger cars");
		openSearch(cars, 1);
		// The leading keyword Article picks the article search over the car area's own search.
		speak(cars, "Article HM-2001");
		assertTrue(texts(cars, 2, "Brake pad set, front axle").contains("Brake pad set, front axle"));

		((ViewPager) cars.findViewById(R.id.pager)).setCurrentItem(1);
		speak(cars, "Universal parts penetrating");
		assertTrue(texts(cars, 2, "€7.90").contains("GL-3007 Penetrating oil, 400 ml|"));
	}

	/** Taps the voice search of the search page and answers the recognizer with the text. */
	static void speak(CatalogActivity search, String text) throws Exception {
		// The voice button is always looked up on page 1, so this helper fits only searches opened
		// from a tile.
		Pages.current(search, 1).getView().findViewById(R.id.voiceSearch).performClick();
		ShadowActivity.IntentForResult speech = shadowOf(search).getNextStartedActivityForResult();
		// The recognizer is started for a result, and its answer gives the text as the only entry
		// of EXTRA_RESULTS.
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		ArrayList<String> spoken = new ArrayList<>(Arrays.asList(text));
		shadowOf(search).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
	}
}
