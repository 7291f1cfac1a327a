/*
 * Drives ArticleListController through the catalog with StubServer signed in as one workshop user
 * before each HomeActivity is built. Tests reach lists through the product group tree, a wrapper
 * bundle for all generic articles of vehicle type 20101, and the universal parts tile. From there
 * they cover the fast-click strip, paging, cancelled price loads, supplier filters, price rows,
 * buying and ERP information. The helpers share one pattern: wait on StubServer until the
 * controller's viewer holds the expected articles or rows, then assert on the controller's state,
 * request and result.
 */
package de.brilevia.ui.view.articleList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.erp.ui.ErpInformation;
import de.brilevia.modules.productGroupSelector.ProductGroupSelectorModule;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.adatper.ArticleListAdapter;
import de.brilevia.ui.view.splitLayout.SideMenuLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
	HomeActivity home;
	AppContext app;

	@Before
	public void signIn() throws Exception {
		// The sign-in comes before the activity is built; universalPartsTileOpensANodesArticles
		// relies on the home grid already showing the user's tiles.
		StubServer.signIn("werkstatt", "pkw2026");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getAppContext();
	}

	/**
	 * Only TypeNr is set; GenArtListsTest passes the same type number 20101 to
	 * SearchGenArtList_V2.
	 */
	static CatalogType pallas() {
		CatalogType type = new CatalogType();
		type.TypeNr = 20101;
		return type;
	}

	CatalogActivity started() {
		// getNextStartedActivity removes the intent it returns, so each call builds the activity
		// from the next intent home has started.
		return Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The list of all generic articles of the vehicle type, 14 articles in pages of 10. */
	ArticleListController allArticles(CatalogActivity[] activity) throws Exception {
		// The five generic article numbers and a Catalog-module TMA_State make up the request for
		// the whole list.
		Bundle args = ArticleListController.createFragmentWrapperBundle(app, "All", ECatalogType.Pkw, TecCatModule.Catalog, pallas(),
				Arrays.asList(402L, 82L, 7L, 8L, 686L), new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, null, null));
		CatalogActivity.startWithFragment(home, ArticleListController.ArticleList.class, args, "All");
		// The one-element array hands the started CatalogActivity back to the caller, since the
		// method returns the controller.
		activity[0] = started();
		// Position 0 of the activity's pages, waiting for the first 10 of the 14 articles.
		return loaded(activity[0], 0, 10);
	}

	public static ArticleListController loaded(CatalogActivity activity, int page, int articles) throws Exception {
		// page is the fragment's position among the activity's pages, not an article page index.
		ArticleListController list = ((ArticleListController.ArticleList) Pages.current(activity, page)).getController();
		// Waiting for at least one drawn row too lets row() find views right after this returns.
		StubServer.waitFor(() -> list.viewer.getArticles().size() == articles && list.viewer.recyclerView.getChildCount() > 0);
		return list;
	}

	static List<Long> numbers(List<Article> articles) {
		List<Long> numbers = new ArrayList<>();
		for (Article article : articles) numbers.add(article.ArtNr);
		return numbers;
	}

	/** The row view of that article, once its prices are shown. */
	public static View row(ArticleListController list, long artNr) throws Exception {
		RecyclerView recycler = list.viewer.recyclerView;
		View[] row = {null};
		StubServer.waitFor(() -> {
			for (int i = 0; i < recycler.getChildCount(); i++) {
				// Only visible rows have child views, so each child is mapped back to its adapter
				// item through its adapter position; header items fail the instanceof check.
				Object item = list.viewer.adapter.getItem(recycler.getChildAdapterPosition(recycler.getChildAt(i)));
				// A row whose net price text is still empty does not count, so the wait goes on
				// until prices have been filled in.
				if (item instanceof ArticleListAdapter.ArticleItem && ((ArticleListAdapter.ArticleItem) item).getArticle().ArtNr == artNr
						&& ((TextView) recycler.getChildAt(i).findViewById(R.id.netto)).length() > 0) row[0] = recycler.getChildAt(i);
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** The articles in the list of a page. */
	static List<Article> articles(View view) {
		List<Article> articles = new ArrayList<>();
		// The search stops at the first RecyclerView with an ArticleListAdapter and otherwise
		// descends into every child group, depth first; other views add nothing.
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ArticleListAdapter) {
			for (ArticleListAdapter.Item item : ((ArticleListAdapter) ((RecyclerView) view).getAdapter()).getItems())
				if (item instanceof ArticleListAdapter.ArticleItem) articles.add(item.getArticle());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) articles.addAll(articles(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return articles;
	}

	@Test
	public void productGroupOpensItsArticleList() throws Exception {
		// The product group selector is started directly with the vehicle type, without a home
		// tile.
		app.getModule(ProductGroupSelectorModule.class).start(app, home, ProductGroupSelectorModule.getArgs(ECatalogType.Pkw, pallas()));
		CatalogActivity activity = started();
		// The level's entries appear as the string Pages.pick returns; picking Brakes and then
		// Brake pads leads to the article list at page position 2.
		assertEquals("Brakes|Filters|Ignition|", Pages.pick(Pages.list(activity, 0), "Brakes"));
		assertEquals("Brake discs|Brake pads|", Pages.pick(Pages.list(activity, 1), "Brake pads"));
		ArticleListController list = loaded(activity, 2, 4);
		assertEquals(Arrays.asList(2001L, 2002L, 2003L, 2004L), numbers(list.viewer.getArticles()));
		assertEquals("Brake pad set", ((ArticleListAdapter.HeaderItem) list.viewer.adapter.getItem(0)).getArticle().GenBez);
		// The pager titles the list's page after the picked group.
		assertEquals("Brake pads", ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(2));

		// The fast-click strip offers the level's groups; picking one drops the old group's running request.
		RecyclerView strip = (RecyclerView) ((android.view.ViewGroup) list.getContainer().findViewById(R.id.fastClick)).getChildAt(0);
		// The strip shows the level's two groups, Brake discs first.
		StubServer.waitFor(() -> strip.getChildCount() == 2);
		assertEquals("Brake discs", ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getText().toString());
		boolean[] stale = {false};
		// A load for the current request is started through the controller's loader; its callback
		// only flips the flag, which must still be false after the strip's click.
		list.dataLoader.load(list.state.Request, result -> stale[0] = true);
		strip.getChildAt(0).performClick();
		// The wait ends once the first article is no longer 2001, the old group's first article.
		StubServer.waitFor(() -> list.viewer.getArticles().size() > 0 && list.viewer.getArticles().get(0).ArtNr != 2001L);
		assertEquals(TecCatModule.MiniFastClick, list.tmaState.module);
		// Tree node 102 is the Brake discs group picked from the strip.
		assertEquals(102, (int) list.state.TreeNode.Id);
		assertFalse(stale[0]);
		assertEquals(Arrays.asList(2005L, 2006L, 2007L), numbers(list.viewer.getArticles()));
	}

	@Test
	public void aNewFirstPageCancelsTheOneStillWaitingForItsPrices() throws Exception {
		ArticleListController list = allArticles(new CatalogActivity[1]);
		// prepareData(null) starts a load that timeoutMap keeps under key 0 while it waits for
		// prices.
		list.prepareData(null);
		AsyncDataLoader<?, ?> stale = list.timeoutMap.get(0);
		// Preparing the first page again, now from the existing result, must cancel that waiting
		// loader.
		list.prepareData(list.state.Result);
		assertTrue(stale.isCanceled);
		// Once every waiting loader is done the map is empty, and the first page still holds 10
		// articles.
		StubServer.waitFor(() -> list.timeoutMap.isEmpty());
		assertEquals(10, list.viewer.getArticles().size());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		CatalogActivity[] activity = {null};
		ArticleListController list = allArticles(activity);
		// 14 articles in pages of 10 give ceil(14 / 10) = 2 pages.
		assertEquals(2, list.state.Result.getPageCount(10));
		// Scrolling to the last adapter position triggers the second page, bringing all 14
		// articles and PageIndex 1.
		list.viewer.recyclerView.scrollToPosition(list.viewer.adapter.getItemCount() - 1);
		StubServer.waitFor(() -> list.viewer.getArticles().size() == 14);
		assertEquals(14, list.viewer.getArticles().size());
		assertEquals(1, list.state.Request.PageIndex);
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void aFilterChangeReloadsFromTheFirstPage() throws Exception {
		CatalogActivity[] activity = {null};
		ArticleListController list = allArticles(activity);
		SideMenuLayout menu = (SideMenuLayout) list.splitLayout;
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.side_menu_item));
		assertTrue(menu.isMenuVisible());
		RecyclerView filters = menu.getSecondView().findViewById(R.id.recyclerView);
		StubServer.waitFor(() -> filters.getChildCount() > 0);
		// Picking Suppliers opens its entries; the returned string shows it is not the first
		// entry.
		assertTrue(Pages.pick(filters, "Suppliers").contains("|Suppliers|"));
		StubServer.waitFor(() -> filters.getChildCount() > 4);
		// The label's count of 7 matches the 7 articles the filtered list must hold.
		Pages.pick(filters, "Kordavo (7)");
		StubServer.waitFor(() -> list.viewer.getArticles().size() == 7);
		for (Article article : list.viewer.getArticles()) assertEquals(30, article.EinspNr);
		// A filter change resets the request to page 0, with Kordavo's supplier number 30 as the
		// only selected supplier.
		assertEquals(0, list.state.Request.PageIndex);
		assertEquals(Arrays.asList(30L), list.state.Request.SelectedEinspeiser);
		assertEquals(1, list.filters.getSelectedFiltersCount());
	}

	@Test
	public void aRowShowsItsPricesAndAvailability() throws Exception {
		CatalogActivity[] activity = {null};
		View row = row(allArticles(activity), 2013);
		// contains() checks the amounts without depending on the currency formatting around them.
		assertTrue(((TextView) row.findViewById(R.id.netto)).getText().toString().contains("9.50"));
		assertTrue(((TextView) row.findViewById(R.id.brutto)).getText().toString().contains("17.90"));
		assertNotNull(((ImageView) row.findViewById(R.id.verfuegbar_image)).getDrawable());
		assertEquals(View.VISIBLE, row.findViewById(R.id.swipe_actions).getVisibility());
	}

	@Test
	public void buyAddsToTheBasketAndInfoOpensTheErpInformation() throws Exception {
		CatalogActivity[] activity = {null};
		View row = row(allArticles(activity), 2013);
		row.findViewById(R.id.buy_button).performClick();
		// Idling the main looper runs the posted work of the click before the basket and toast are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BasketModule.get(app).getBasket().getArticles().size());
		assertEquals(2013L, BasketModule.get(app).getBasket().getArticles().get(0).article.ArtNr);
		assertEquals(ShadowToast.getTextOfLatestToast(), app.getString(R.string.textAddedToBasket));

		row.findViewById(R.id.info_button).performClick();
		// The ERP information opens as the page after the list, at position 1.
		assertTrue(Pages.current(activity[0], 1) instanceof ErpInformation.Fragment);
	}

	@Test
	public void universalPartsTileOpensANodesArticles() throws Exception {
		RecyclerView tiles = home.findViewById(R.id.recyclerView);
		// Idling first lets the grid lay out its tile children before the loop looks for the
		// Universal parts title.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < tiles.getChildCount(); i++)
			if ("Universal parts".equals(((TextView) tiles.getChildAt(i).findViewById(R.id.title)).getText().toString())) tiles.getChildAt(i).performClick();
		CatalogActivity activity = started();
		assertEquals("Care|", Pages.pick(Pages.list(activity, 0), "Care"));
		assertEquals("Cleaners|Lubricants|", Pages.pick(Pages.list(activity, 1), "Cleaners"));
		View page = Pages.current(activity, 2).getView();
		// The node's articles sit in a nested view, so articles() searches the whole page until 4
		// are found.
		StubServer.waitFor(() -> articles(page).size() == 4);
		List<Long> numbers = numbers(articles(page));
		// Sorting makes the check independent of the order in which the list shows them.
		java.util.Collections.sort(numbers);
		assertEquals(Arrays.asList(3001L, 3002L, 3003L, 3004L), numbers);
	}
}
