/*
 * Opens the universal article list for Cleaners and waits until four articles show and timeoutMap
 * is empty. It then hands in a fresh first page while another first page is still pending, and
 * expects the pending loader to be canceled and the list to end with the same four articles.
 */
package de.brilevia.modules.articles.universalArticleList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListResult;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UniversalArticleListTest {
	@Test
	public void aNewFirstPageCancelsTheOneStillWaitingForItsPrices() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		UniversalArticleList.Fragment.start(home.getAppContext(), home, ECatalogType.Universal, 501, 5, null, "Cleaners");
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		UniversalArticleList list = ((UniversalArticleList.Fragment) Pages.current(activity, 0)).getController();
		StubServer.waitFor(() -> list.viewer.getArticles().size() == 4 && list.timeoutMap.isEmpty());

		UniversalArticleListResult page = new UniversalArticleListResult();
		page.articles = new ArrayList<>(list.viewer.getArticles());
		// The loader stored at key 0 after this call is kept, so its cancel flag can be checked
		// once the new page arrives.
		list.prepareData(null);
		AsyncDataLoader<?, ?> stale = list.timeoutMap.get(0);
		list.prepareData(page);
		assertTrue(stale.isCanceled);
		StubServer.waitFor(() -> list.timeoutMap.isEmpty());
		assertEquals(4, list.viewer.getArticles().size());
	}
}
