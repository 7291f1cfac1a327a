/*
 * Drives the catalog against the stub server from start to finish. It signs in, opens a direct
 * search for HM-1001 tied to a Pkw of type 10101, opens article 1001's detail and then its
 * references, picks KD-2003, and expects a new search page that lists article 2003. Pages.current
 * waits until the pager shows the given index, so the indices 0 to 3 follow the order of
 * navigation.
 */
package de.brilevia.modules.articleDetail;

import static de.brilevia.modules.fastCalculator.ui.FastCalculatorTest.find;
import static de.brilevia.modules.fastCalculator.ui.FastCalculatorTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.view.articleList.ArticleDirectSearchController;
import de.brilevia.ui.view.articleList.ArticleListController;

@RunWith(RobolectricTestRunner.class)
public class ArticleReferenceTest {
	@Test
	public void anArticlesReferenceOnACarSearchesItsNumberForTheCar() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppContext app = home.getAppContext();
		CatalogType lumo = new CatalogType();
		lumo.TypeNr = 10101;
		TMA_State car = new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, ESearchContext.Article, "HM-1001");
		car.type = lumo;
		CatalogActivity.startWithFragment(home, ArticleListController.ArticleList.class, ArticleDirectSearchController.createFragmentWrapperBundle(app, "HM-1001",
				ECatalogType.Pkw, "HM-1001", lumo, ArticleDirectSearchDomain.All, car), "HM-1001");
		// startWithFragment only records an intent on the home activity's shadow. The pages
		// activity is built from that recorded intent, so it receives the same fragment arguments.
		CatalogActivity pages = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View list = Pages.current(pages, 0).getView();
		StubServer.waitFor(() -> find(list, RecyclerView.class, null) != null);
		// The find and row helpers come from FastCalculatorTest. Clicking the content view of
		// article 1001's row opens its detail as page 1.
		row(find(list, RecyclerView.class, null), 1001).findViewById(R.id.content).performClick();

		View detail = Pages.current(pages, 1).getView();
		// waitFor keeps running the UI queue until the references view turns visible, so the click
		// does not land on a view that is still hidden.
		StubServer.waitFor(() -> detail.findViewById(R.id.references).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.references).performClick();
		// sorted and grouped under their manufacturers
		assertEquals("Kordavo|KD-2003|Siebrand|SB-2021|", Pages.pick(Pages.list(pages, 2), "KD-2003"));

		View search = Pages.current(pages, 3).getView();
		StubServer.waitFor(() -> find(search, RecyclerView.class, null) != null);
		assertNotNull(row(find(search, RecyclerView.class, null), 2003)); // with its prices
	}
}
