/*
 * Drives the settings page through the UI against the stub server. The home screen's settings menu
 * item starts a CatalogActivity whose first pager page is the settings list. The test picks the
 * German euro format there and then opens an article list in the same activity. It checks that the
 * choice reaches the AppContext's currency formatter, that only the chosen row shows a checked
 * box, and that a net price is shown in that format.
 */
package de.brilevia.modules.settings.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.settings.CurrencyFormatter;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.ui.view.articleList.ArticleListTest;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void aChosenCurrencyFormatShowsInThePrices() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppContext app = home.getAppContext();
		shadowOf(home).clickMenuItem(R.id.action_settings);
		// The menu click only records the intent it starts; building a CatalogActivity from that
		// intent is how the test follows it.
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Settings", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));

		RecyclerView list = Pages.list(activity, 0);
		SettingsScreen.Adapter adapter = (SettingsScreen.Adapter) list.getAdapter();
		// Rows are matched by the sample text a format produces for EUR, so this sample is the key
		// used to find, pick and check the German row.
		String german = CurrencyFormatter.Companion.getForCurrency("EUR", Locale.GERMANY).getSample("EUR");
		int position = 0;
		while (!german.equals(adapter.getItem(position).getSample("EUR"))) position++;
		// Scrolls the found position into view and waits for layout, so that row is among the
		// list's children before it is picked.
		list.scrollToPosition(position);
		StubServer.waitFor(() -> !list.isLayoutRequested());
		assertTrue(Pages.pick(list, german).contains("|" + german + "|"));
		assertEquals(german, app.getCurrencyFormatter().getSample("EUR"));
		StubServer.waitFor(() -> !list.isLayoutRequested());
		// After the pick, each visible row's checkbox must be checked exactly when its title
		// equals the German sample.
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(german.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString()), ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).isChecked());

		CatalogType type = new CatalogType();
		type.TypeNr = 20101;
		Bundle args = ArticleListController.createFragmentWrapperBundle(app, "All", ECatalogType.Pkw, TecCatModule.Catalog, type,
				Arrays.asList(402L, 82L, 7L, 8L, 686L), new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, null, null));
		CatalogActivity.startWithFragment(activity, ArticleListController.ArticleList.class, args, "All");
		TextView price = ArticleListTest.row(ArticleListTest.loaded(activity, 1, 10), 2013).findViewById(R.id.netto);
		// The expected text comes from the same formatter for 9.5 EUR rather than from a literal,
		// so the check follows that formatter's output.
		assertEquals(CurrencyFormatter.Companion.getForCurrency("EUR", Locale.GERMANY).format(9.5, "EUR"), price.getText().toString());
	}
}
