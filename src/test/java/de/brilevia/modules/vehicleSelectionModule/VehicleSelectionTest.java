/*
 * Checks vehicle selection against the stub server in two ways. One test walks the cars tile
 * through the manufacturer, model, type, link and detail pages and back out; the others call the
 * loaders and Helper directly. The helpers param, types and numbers build a ModuleParam and reduce
 * a loader's result to a bracketed list of type numbers, so expectations are plain strings. signIn
 * runs before each test, so every loader call sees the signed-in stub account.
 */
package de.brilevia.modules.vehicleSelectionModule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.data.adapter.CatalogAdapter;
import de.brilevia.data.adapter.generic.TecCat_RecyclerViewAdapter;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.modules.vehicleSelectionModule.repository.ArticleTypeLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.ModelLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.SeriesLoader;
import de.brilevia.modules.vehicleSelectionModule.repository.TypeLoader;
import de.brilevia.object.KHer;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.object.cars.KSeries;
import de.brilevia.repository.data.PagedRequest;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VehicleSelectionTest {
	@Before
	public void signIn() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
	}

	/**
	 * kHer and kMod are always set, even when their numbers are null; articleParams is only added
	 * for a non-null article number, and partList is ignored otherwise.
	 */
	static ModuleParam param(ECatalogType catalogType, Integer kHerNr, Integer kModNr, Long artNr, boolean partList) {
		ModuleParam param = new ModuleParam(catalogType);
		param.kHer = new KHer();
		param.kHer.KHerNr = kHerNr;
		param.kMod = new KMod();
		param.kMod.KModNr = kModNr;
		if (artNr != null) param.articleParams = new ModuleParam.ArticleParams(artNr, partList);
		return param;
	}

	static String types(ArticleTypeLoader loader) {
		return numbers(loader.load(new PagedRequest(0, 10)).Data.Items);
	}

	/**
	 * List.toString gives the form "[40101, 40102]", and "[]" when nothing was loaded.
	 */
	static String numbers(List<CatalogType> types) {
		List<Integer> numbers = new ArrayList<>();
		for (CatalogType t : types) numbers.add(t.TypeNr);
		return numbers.toString();
	}

	@Test
	public void carsTilePicksManufacturerModelAndType() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs pending main-looper work so the home tiles are laid out before the first child, the
		// cars tile, is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		// Each pick returns the visible row texts, each followed by '|', then taps the named row,
		// which opens the next page; pages 0 to 2 are manufacturers, models and types.
		assertEquals("Avero|Bremka|Calvano|", Pages.pick(Pages.list(activity, 0), "Bremka"));
		assertEquals("Cargo Van|Corsetto|Pallas|", Pages.pick(Pages.list(activity, 1), "Pallas"));
		assertEquals("1.4 Base|1.6 Sport|", Pages.pick(Pages.list(activity, 2), "1.4 Base"));
		RecyclerView links = Pages.list(activity, 3);
		// Page 3 carries the chosen type as its title above its list of links.
		assertEquals("1.4 Base", ((TextView) ((View) links.getParent()).findViewById(R.id.title)).getText().toString());
		assertEquals("Eurotax|Details|", Pages.pick(links, "Details"));
		assertTrue(((TextView) ((View) Pages.list(activity, 4).getParent()).findViewById(R.id.description)).getText().toString().contains("kW"));

		// Four back presses pop pages 4 down to 1; the activity only finishes on the back press
		// made from the first page.
		for (int page = 4; page > 0; page--) activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vanModelsTakeTheCarOrTruckCatalogue() {
		ModuleParam van = new ModuleParam(ECatalogType.Lcv);
		// Trace of Helper.getCatalogType: a van with no model stays Lcv, a model with FzgTyp left
		// unset maps to Nkw, and FzgTyp 1 maps to Pkw; once catalogType is not Lcv, it is returned
		// unchanged.
		assertEquals(ECatalogType.Lcv, Helper.INSTANCE.getCatalogType(van));
		van.kMod = new KMod();
		assertEquals(ECatalogType.Nkw, Helper.INSTANCE.getCatalogType(van));
		van.kMod.FzgTyp = 1;
		assertEquals(ECatalogType.Pkw, Helper.INSTANCE.getCatalogType(van));
		van.catalogType = ECatalogType.Motorcycle;
		assertEquals(ECatalogType.Motorcycle, Helper.INSTANCE.getCatalogType(van));
	}

	@Test
	public void trucksGoThroughTheTruckRequests() {
		// Model 401 of manufacturer 4 asked for as Nkw gives two truck types, whose descriptions
		// end with " t".
		List<CatalogType> trucks = new TypeLoader(param(ECatalogType.Nkw, 4, 401, null, false)).load(new PagedRequest(0, 10)).Data.Items;
		assertEquals("[40101, 40102]", numbers(trucks));
		assertTrue(trucks.get(0).Description.endsWith(" t"));
		assertEquals(ERefID.Fahrzeugbaum, trucks.get(0).Source);
		// the same model asked for as cars has no car types
		assertEquals("[]", numbers(new TypeLoader(param(ECatalogType.Pkw, 4, 401, null, false)).load(new PagedRequest(0, 10)).Data.Items));
		// Manufacturer 1, model 101 as Pkw loads twelve car types for the same request.
		assertEquals(12, new TypeLoader(param(ECatalogType.Pkw, 1, 101, null, false)).load(new PagedRequest(0, 10)).Data.Items.size());
	}

	@Test
	public void seriesGroupTheModelsInOrder() {
		// SeriesLoader takes no request; for manufacturer 1 it gives Lumo first, holding two
		// models, then Strada.
		List<KSeries> series = new SeriesLoader(param(ECatalogType.Pkw, 1, null, null, false)).load((Void) null).Data;
		assertEquals("Lumo", series.get(0).Name);
		assertEquals(2, series.get(0).KMods.size());
		assertEquals("Strada", series.get(1).Name);
		ModuleParam inSeries = param(ECatalogType.Pkw, 1, null, null, false);
		// Setting kSeries narrows ModelLoader to that series, whose first model is 103.
		inSeries.kSeries = series.get(1);
		assertEquals(Integer.valueOf(103), new ModelLoader(inSeries).load((Void) null).Data.get(0).KModNr);
	}

	@Test
	public void reverseLookupByArticleNumber() {
		// With article 1001 set, ModelLoader returns two models for manufacturer 1, starting with
		// 101, and ArticleTypeLoader then returns three types of model 101 with source
		// RückwFahrzeugVkn.
		List<KMod> models = new ModelLoader(param(ECatalogType.Pkw, 1, null, 1001L, false)).load((Void) null).Data;
		assertEquals(2, models.size());
		assertEquals(Integer.valueOf(101), models.get(0).KModNr);
		List<CatalogType> types = new ArticleTypeLoader(param(ECatalogType.Pkw, 1, 101, 1001L, false)).load(new PagedRequest(0, 10)).Data.Items;
		assertEquals("[10101, 10102, 10103]", numbers(types));
		assertEquals(ERefID.RückwFahrzeugVkn, types.get(0).Source);
		// 1003 fits only through its parts list
		assertEquals("[]", types(new ArticleTypeLoader(param(ECatalogType.Pkw, 1, 101, 1003L, false))));
		// With partList true, the same article yields the model's three types; 1002 reaches truck
		// type 40101 through the Nkw path.
		assertEquals("[10101, 10102, 10103]", types(new ArticleTypeLoader(param(ECatalogType.Pkw, 1, 101, 1003L, true))));
		assertEquals("[40101]", types(new ArticleTypeLoader(param(ECatalogType.Nkw, 4, 401, 1002L, false))));
	}
}
