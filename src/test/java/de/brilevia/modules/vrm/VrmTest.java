/*
 * Tests number-plate lookup against the stub server under a lookup account. signIn builds the home
 * screen, starts VehicleSelectionModule for cars and builds the CatalogActivity from the intent it
 * records; the fields home, app and cars hold these and are rebuilt before each test. lookUp opens
 * the plate action, waits for the VrmScreen controller, picks a domain row found by row and
 * submits a query. The tests then read result pages, texts or toasts, and closePopover runs after
 * each one.
 */
package de.brilevia.modules.vrm;

import static de.brilevia.modules.search.SearchTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.config.UserConfig;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.ui.SearchScreen;
import de.brilevia.modules.vehicleSelectionModule.VehicleSelectionModule;
import de.brilevia.modules.vehicleSelectionModule.ui.TypeMenuViewer;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.view.Popover;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VrmTest {
	HomeActivity home;
	AppContext app;
	CatalogActivity cars;

	@Before
	public void signIn() throws Exception {
		StubServer.signIn("kennzeichen", "vrm2026");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getAppContext();
		app.getModule(VehicleSelectionModule.class).start(app, home, VehicleSelectionModule.getArgs(ECatalogType.Pkw));
		cars = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Pages.list(cars, 0);
	}

	/** The lookup's popover stays open after a lookup without vehicles. */
	@After
	public void closePopover() {
		Popover.dismiss();
	}

	/** Chooses the number-plate action of the car page, picks the domain and looks the query up there. */
	VrmScreen lookUp(String domain, String query) throws Exception {
		shadowOf(cars).clickMenuItem(R.id.action_vrm);
		// A one-element array lets the polling lambda store the controller it finds, since a
		// lambda can only capture effectively final locals.
		VrmScreen[] screen = {null};
		StubServer.waitFor(() -> {
			// Polls the activity's fragments until a VrmScreen.Fragment is present and returns a
			// non-null controller.
			for (Fragment f : cars.getSupportFragmentManager().getFragments())
				if (f instanceof VrmScreen.Fragment) screen[0] = ((VrmScreen.Fragment) f).getController();
			return screen[0] != null;
		});
		RecyclerView domains = screen[0].getContainer().findViewById(R.id.recyclerView);
		// row returns null until a row with that text is laid out, so this wait covers domains
		// that arrive after the screen opens.
		StubServer.waitFor(() -> row(domains, domain) != null);
		row(domains, domain).performClick();
		((SearchView) screen[0].getContainer().findViewById(R.id.catalogSearchview)).setQuery(query, true);
		return screen[0];
	}

	/**
	 * Only the current child views are scanned, not the adapter's items, so a row outside the
	 * laid-out range is not found; null means no child's text matched.
	 */
	static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(text)) return list.getChildAt(i);
		return null;
	}

	@Test
	public void aPlateLookupListsTheFoundTypeWhichOpensItsScreen() throws Exception {
		lookUp("Number plate lookup (DK)", "MKZ 0379");
		// The DK plate gives one type on page 1; picking it opens the type menu as page 2.
		RecyclerView types = Pages.list(cars, 1);
		assertEquals("Avero Lumo I 1.4 Sport|", Pages.pick(types, "Avero Lumo I 1.4 Sport"));
		assertTrue(Pages.current(cars, 2) instanceof TypeMenuViewer.Fragment);
	}

	@Test
	public void anExhaustedQuotaShowsTheReleasedAndUsedEnquiries() throws Exception {
		VrmScreen screen = lookUp("Number plate lookup (NL)", "00-RJB-7");
		// The quota text appears only after the lookup returns, so it is awaited first; released
		// and used enquiries are both 10, on lines split by CRLF.
		StubServer.waitFor(() -> texts(screen.getContainer()).contains("Released: 10\r\nEnquiries used: 10"));
		assertTrue(texts(screen.getContainer()).contains("Released: 10\r\nEnquiries used: 10"));
		// the domains that count their enquiries show them
		assertTrue(texts(screen.getContainer()).contains("Number plate lookup (DK)|Released: 25, Enquiries used: "));
	}

	@Test
	public void anUnknownPlateShowsNoData() throws Exception {
		lookUp("Number plate lookup (DK)", "ZZ 9999");
		StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// An unknown plate shows this toast instead of a result page.
		assertEquals("No data to display", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSearchPagesVehicleSearchLooksUpInAPickedDomain() throws Exception {
		shadowOf(cars).clickMenuItem(R.id.action_search);
		// The search page opens as page 1; its controller is created later, so the test waits for
		// it before reading views.
		SearchScreen.Fragment search = (SearchScreen.Fragment) Pages.current(cars, 1);
		StubServer.waitFor(() -> search.getController() != null);
		RecyclerView suggestions = search.getView().findViewById(R.id.suggestions).findViewById(R.id.recyclerView);
		// The suggestions list shows each lookup domain with its quota under the title, as in the
		// DK entry awaited here.
		StubServer.waitFor(() -> Pages.pick(suggestions, "").contains("Number plate lookup (DK)\nReleased: 25"));
		// Clicks the row whose title starts with the DK domain, making it the domain for the next
		// query.
		for (int i = 0; i < suggestions.getChildCount(); i++)
			if (((TextView) suggestions.getChildAt(i).findViewById(R.id.title)).getText().toString().startsWith("Number plate lookup (DK)"))
				suggestions.getChildAt(i).performClick();
		((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("AB 12 345", true);
		// The lookup's result list is page 2 and holds one vehicle.
		assertEquals("Bremka Pallas 1.6 Sport|", Pages.pick(Pages.list(cars, 2), null));
	}

	@Test
	public void theDomainsComeFromTheUserConfig() {
		List<SearchDomain> domains = app.getModule(VrmModule.class).getSearchDomains(ECatalogType.Pkw);
		// Each domain is described as text, description and needsQuotaCheck; here only the plate
		// lookups need a quota check.
		assertEquals("Free text search (VIN search, VIN search (TecDoc), KBA number (D), Vehicle search) false|"
				+ "Number plate lookup (DK) (Enter number plate) true|Number plate lookup (NL) (Enter number plate) true|", describe(domains));

		// a module list keeps the accepted modules that the user has; a lookup code that no lookup has adds nothing
		UserConfig config = app.getConfig().getUserConfig();
		// After these edits the free text search loses KBA number (D) and the DK lookup is gone,
		// while the NL lookup stays.
		config.ExternSystems.get(0).KeyValues.get(1).Value = "109|110";
		config.ExternSystems.get(1).KeyValues.get(1).Value = "108;109";
		config.VehicleLookupType = "99";
		assertEquals("Free text search (VIN search, VIN search (TecDoc), Vehicle search) false|"
				+ "Number plate lookup (NL) (Enter number plate) true|", describe(app.getModule(VrmModule.class).getSearchDomains(ECatalogType.Pkw)));
	}

	static String describe(List<SearchDomain> domains) {
		StringBuilder text = new StringBuilder();
		// Builds "text (description) needsQuotaCheck|" for each domain, in list order.
		for (SearchDomain domain : domains) text.append(domain.text).append(" (").append(domain.description).append(") ").append(domain.needsQuotaCheck).append('|');
		return text.toString();
	}
}
