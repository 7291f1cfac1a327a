package de.brilevia.ui.view.articleList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.StubServer;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.method.parts.SearchGenArtListOut_V2;
import de.brilevia.method.parts.SearchGenArtList_V2;
import de.brilevia.object.common.Einspeiser_V1;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ws.WebServiceV4;

@RunWith(RobolectricTestRunner.class)
public class GenArtListsTest {
	@Test
	public void aQueryAndASynonymGiveTheirGenericArticlesAndSuppliers() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		SearchGenArtListOut_V2 found = WebServiceV4.getInstance().getResponseData(new SearchGenArtList_V2(ECatalogType.Pkw, 20101, "brake", null, "30"));
		assertEquals("Brake pad set", found.getGenArts().get(1).getBez());
		assertEquals(5, found.getGenArts().get(1).getArticleCount());
		assertEquals(2, found.getGenArts().get(1).getAssortmentFilteredArticleCount());
		StringBuilder checked = new StringBuilder();
		for (Einspeiser_V1 supplier : found.getEinspeiser()) checked.append(supplier.getBez()).append(supplier.getChecked() ? "+|" : "|");
		assertEquals("Hemmark|Siebrand|Kordavo+|", checked.toString());

		Bundle args = ArticleListController.createFragmentWrapperBundle(home.getAppContext(), "Disc brake pad", ECatalogType.Pkw, ArticleListTest.pallas(),
				"Disc brake pad", new TMA_State(TecCatModule.DAT, ECatalogType.Pkw, null, null));
		CatalogActivity.startWithFragment(home, ArticleListController.ArticleList.class, args, "Disc brake pad");
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ArticleListController list = ArticleListTest.loaded(activity, 0, 4);
		// The synonym request counts the whole assortment, the extended one (Siebrand's pads) too.
		StringBuilder suppliers = new StringBuilder();
		for (EinspeiserFilterItem supplier : list.state.Result.Einspeiser) suppliers.append(supplier.Bez).append(supplier.Count).append('|');
		assertEquals("Hemmark2|Siebrand1|Kordavo2|", suppliers.toString());
		assertEquals(5, list.state.Result.GenArts.get(0).Count);
	}
}
