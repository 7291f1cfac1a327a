/*
 * Drives the basket through the app's screens under Robolectric. Each test signs a user in, which
 * builds the home activity and takes the basket module from its app context; it then fills the
 * basket through add and opens the basket or its order options. Opening always goes through a
 * started intent: the next activity started from home is built by hand, and its current page
 * yields the controller to inspect. The fields home, app and basket are set only by signIn, so
 * signIn must run before any other helper. Totals, repair times, orders, the delivery popover and
 * the outside basket are each checked through the texts they show or the toasts they raise.
 */
package de.brilevia.modules.basket.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.data.TecCatModule;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.basket.BasketRepairTime;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.modules.matthiesBasket.MatthiesBasketModule;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.repository.data.PaymentMode;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.view.articleList.ArticleListController;

import java.time.Duration;
import java.util.Arrays;

/**
 * The tall screen keeps list rows laid out, so getChildAt can reach them without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class BasketTest {
	HomeActivity home;
	AppContext app;
	BasketModule basket;

	/**
	 * Signs in on the server first and then builds and sets up a new home activity, so the app
	 * context and basket module belong to that session. Every other helper reads the fields set
	 * here.
	 */
	void signIn(String user, String password) throws Exception {
		StubServer.signIn(user, password);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getAppContext();
		basket = BasketModule.get(app);
	}

	/**
	 * Gives the price for a single piece: with a batch size of 1 the line total is price times
	 * quantity, for example 17.90 x 2 = 35.80.
	 */
	void add(long artNr, double price, int quantity) {
		add(artNr, price, 1, quantity);
	}

	/** An article of the stand-in data, with the retail price of a batch the ERP gave it. */
	void add(long artNr, double price, int batchSize, int quantity) {
		Article article = new Article();
		article.ArtNr = artNr;
		// The wholesaler number is W plus the article number, the same form the other tests
		// expect, such as W2004 in the order error.
		article.KArtNr = "W" + artNr;
		article.ArtBez = "Article " + artNr;
		ErpData erpData = new ErpData();
		// The price covers a whole batch, so 10.00 for a batch of 100 at quantity 150 comes to 1.5
		// batches, or 15.00.
		erpData.SalesPrice = new PriceValue(price, "EUR", batchSize, EPriceCode.vk);
		basket.getBasket().add(article, erpData, quantity);
	}

	/**
	 * Starts the basket from home and builds the catalog activity from the intent that start
	 * queued on the home shadow. It then returns the controller of page 0, so the basket must be
	 * the next activity home started.
	 */
	BasketScreen open() throws Exception {
		basket.start(app, home, null);
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		return ((BasketScreen.Fragment) Pages.current(activity, 0)).getController();
	}

	/**
	 * The view with that id must be a TextView, or the cast fails.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void badgeCountsTheArticlesAndItsActionOpensTheBasketWithPrices() throws Exception {
		signIn("werkstatt", "pkw2026");
		// The badge is looked up only once it exists. With an empty basket it stays hidden.
		StubServer.waitFor(() -> home.findViewById(R.id.basketBadge) != null);
		TextView badge = home.findViewById(R.id.basketBadge);
		assertEquals(View.GONE, badge.getVisibility());
		add(2013, 17.90, 2);
		// One article line with quantity 2 shows 1, so the badge counts lines, not pieces.
		assertEquals("1", badge.getText().toString());

		((View) badge.getParent()).performClick();
		// The click is taken by the badge's parent and starts the catalog activity on the basket
		// page, built here from the started intent.
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		RecyclerView rows = Pages.list(activity, 0);
		// The row shows 17.90 x 2 = 35.80 only after its prices load, which is why the wait comes
		// before the quantity is read.
		StubServer.waitFor(() -> text(rows.getChildAt(0), R.id.total_brutto).contains("35.80"));
		assertEquals("Quantity: 2", text(rows.getChildAt(0), R.id.quantity));
	}

	@Test
	public void totalsAddTheArticlesAndTheRepairTimes() throws Exception {
		signIn("werkstatt", "pkw2026");
		add(2013, 17.90, 2);
		add(1001, 39.90, 1);
		add(2005, 10.00, 100, 150); // one and a half batches
		BasketScreen screen = open();
		// The totals form a nested list inside the totals view: the articles, the repair times and
		// the sum, in that order.
		RecyclerView totals = screen.getContainer().findViewById(R.id.totals).findViewById(R.id.recyclerView);
		StubServer.waitFor(() -> totals.getChildCount() == 3);
		assertEquals("Articles", text(totals.getChildAt(0), R.id.label));
		// 35.80 + 39.90 + 15.00 = 90.70.
		assertTrue(text(totals.getChildAt(0), R.id.value).contains("90.70"));
		// No repair times were added, so their row reads 0.00 and the sum equals the articles.
		assertTrue(text(totals.getChildAt(1), R.id.value).contains("0.00"));
		assertTrue(text(totals.getChildAt(2), R.id.value).contains("90.70"));
		RecyclerView rows = Pages.list((CatalogActivity) screen.getContext(), 0);
		// The third row applies its batch price to 150 pieces: 10.00 per 100 times 1.5 gives
		// 15.00.
		StubServer.waitFor(() -> text(rows.getChildAt(2), R.id.total_brutto).contains("15.00"));
		assertTrue(text(rows.getChildAt(2), R.id.total_brutto).contains("15.00"));
	}

	/** Taps the repair-time icon of the brake pads' header in a type's article list; returns the rows of the page it opens. */
	RecyclerView repairTimesOfTheBrakePads() throws Exception {
		// Type 20101 with the single id 402 opens the brake pad list, whose header carries the
		// repair-time icon.
		CatalogType pallas = new CatalogType();
		pallas.TypeNr = 20101;
		CatalogActivity.startWithFragment(home, ArticleListController.ArticleList.class, ArticleListController.createFragmentWrapperBundle(app, "Brake pads",
				ECatalogType.Pkw, TecCatModule.Catalog, pallas, Arrays.asList(402L), new TMA_State(TecCatModule.Catalog, ECatalogType.Pkw, null, null)), "Brake pads");
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View list = Pages.current(activity, 0).getView();
		// The icon is clicked only once it exists and is visible, after the list has loaded.
		StubServer.waitFor(() -> list.findViewById(R.id.fastTD) != null && list.findViewById(R.id.fastTD).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.fastTD).performClick();
		// The repair-time page opens as page 1 of the same activity.
		return Pages.list(activity, 1);
	}

	@Test
	public void repairTimesOfAnArticleListGoIntoTheBasketPriced() throws Exception {
		signIn("werkstatt", "pkw2026");
		RecyclerView times = repairTimesOfTheBrakePads();
		// The assertion expects pick to return the row titles, each followed by "|", and to tap
		// the named row.
		assertEquals("Brake pads front, replace|Brake fluid, check|", Pages.pick(times, "Brake pads front, replace"));
		// The second row shows its own time of 0.30 h, which is priced without the service.
		assertEquals("0.30 h", text(times.getChildAt(1), R.id.subtitle));
		Pages.pick(times, "Brake fluid, check");
		RecyclerView totals = open().getContainer().findViewById(R.id.totals).findViewById(R.id.recyclerView);
		// 1.2 h x 80 with 19 % VAT from the service, 0.3 h x 80 locally
		StubServer.waitFor(() -> totals.getChildCount() == 3 && text(totals.getChildAt(1), R.id.value).contains("138.24"));
		// 1.2 x 80 x 1.19 = 114.24, plus 0.3 x 80 = 24.00, gives 138.24. With no articles, the sum
		// row shows the same figure.
		assertTrue(text(totals.getChildAt(1), R.id.value).contains("138.24"));
		assertTrue(text(totals.getChildAt(2), R.id.value).contains("138.24"));
	}

	@Test
	public void aMatthiesUsersRepairTimeGoesToTheOutsideBasket() throws Exception {
		// This user's repair times go to the outside basket: a toast reports that basket's line
		// count, and the app's own basket gets none.
		signIn("matthies", "mat2026");
		Pages.pick(repairTimesOfTheBrakePads(), "Brake fluid, check");
		StubServer.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("1 lines in the Matthies basket.", ShadowToast.getTextOfLatestToast());
		assertTrue(basket.getBasket().repairTimes.isEmpty());
	}

	@Test
	public void repairTimesArePricedByTheServiceAndLocally() throws Exception {
		signIn("werkstatt", "pkw2026");
		// A time that is not computable is priced from the user's hourly rate: 0.29 h x 60 =
		// 17.40.
		BasketRepairTime local = new BasketRepairTime();
		local.Id = "own";
		local.Time = 0.29;
		// The rate is set on the user config before refreshTotals runs, so the pricing sees 60.
		app.getConfig().getUserConfig().HourlyRate = 60;
		basket.getBasket().repairTimes.add(local);
		basket.refreshTotals();
		// refreshTotals loads asynchronously, so the totals are read only after isLoading turns
		// false.
		StubServer.waitFor(() -> !basket.getRepairTimesTotals().isLoading);
		assertEquals(17.40, basket.getRepairTimesTotals().data.Value, 0.001);

		// A computable time carries no Time of its own. Once repairTimesTecDocId names the type,
		// the service prices it.
		BasketRepairTime computed = new BasketRepairTime();
		computed.Id = "R100";
		computed.Computable = true;
		basket.getBasket().repairTimes.add(computed);
		basket.getBasket().repairTimesTecDocId = 20101;
		basket.refreshTotals();
		// 17.40 + 1.2 x 60 x 1.19 = 17.40 + 85.68 = 103.08.
		StubServer.waitFor(() -> !basket.getRepairTimesTotals().isLoading);
		// 0.29 h x 60 locally, to the cent, plus 1.2 h x 60 with 19 % VAT from the service
		assertEquals(103.08, basket.getRepairTimesTotals().data.Value, 0.001);
	}

	/** The order options of werkstatt's basket with one article. */
	OrderOptionsController options() throws Exception {
		// This helper signs in and adds one article itself, so a test that calls it must not sign
		// in first.
		signIn("werkstatt", "pkw2026");
		add(2013, 17.90, 2);
		BasketScreen screen = open();
		CatalogActivity activity = (CatalogActivity) screen.getContext();
		// The order button opens the options as page 1. Pages.list is called on that page before
		// its fragment is cast.
		screen.getContainer().findViewById(R.id.orderButton).performClick();
		Pages.list(activity, 1);
		return ((OrderOptionsController.Fragment) Pages.current(activity, 1)).getController();
	}

	@Test
	public void orderThroughTheOptionsChecksTermsAndNoteThenSends() throws Exception {
		OrderOptionsController options = options();
		CatalogActivity activity = (CatalogActivity) options.getContext();
		RecyclerView list = options.getContainer().findViewById(R.id.recyclerView);
		View orderNow = options.getContainer().findViewById(R.id.orderNowButton);

		// Ordering before the terms are checked only raises a toast.
		orderNow.performClick();
		assertEquals("Check Terms and conditions", ShadowToast.getTextOfLatestToast());
		// The last row of the options list holds the terms, and tapping it checks them. The wait
		// lets the list rebind before the next click.
		list.getChildAt(list.getAdapter().getItemCount() - 1).performClick();
		StubServer.waitFor(() -> !list.hasPendingAdapterUpdates());
		// With the terms checked, an empty mandatory note stops the order and sets the note's
		// error.
		orderNow.performClick();
		EditText note = list.findViewById(R.id.orderNote);
		assertEquals(app.getString(R.string.textFillInOrderMemo), note.getError().toString());

		// With the note filled in, the order goes out: the basket empties, the toast names the
		// order number, and the pager returns to page 0.
		note.setText("Bay 3");
		orderNow.performClick();
		StubServer.waitFor(() -> basket.getBasket().getArticles().isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Order A\\d+ has been sent."));
		assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	/**
	 * A screen shorter than the class default lets the note row leave the screen once the list is
	 * scrolled to its end.
	 */
	@Test
	@Config(qualifiers = "w411dp-h900dp")
	public void aMandatoryNoteScrolledOffIsCheckedAndShowsItsError() throws Exception {
		OrderOptionsController options = options();
		RecyclerView list = options.getContainer().findViewById(R.id.recyclerView);
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		// The wait confirms that the note's view is gone before the order button is pressed.
		StubServer.waitFor(() -> list.findViewById(R.id.orderNote) == null);
		list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick(); // the terms
		options.getContainer().findViewById(R.id.orderNowButton).performClick();
		// Pressing the button brings the note back into the list with its error set, even though
		// its view was off screen at the time.
		StubServer.waitFor(() -> list.findViewById(R.id.orderNote) != null);
		EditText note = list.findViewById(R.id.orderNote);
		assertEquals(app.getString(R.string.textFillInOrderMemo), String.valueOf(note.getError()));
		// The asterisk in the hint marks the note as mandatory.
		assertEquals("Order note *", note.getHint().toString());
		// The order is not sent, so the one article stays in the basket.
		assertEquals(1, basket.getBasket().getArticles().size());
	}

	@Test
	public void aFailedOrderShowsTheErrorAndKeepsTheBasket() throws Exception {
		// For this user the order button alone leads to the server's refusal of W2004. The error
		// toast shows and the basket keeps its line.
		signIn("trucks", "nkw2026");
		add(2004, 32.90, 1);
		BasketScreen screen = open();
		screen.getContainer().findViewById(R.id.orderButton).performClick();
		StubServer.waitFor(() -> "Article W2004 can't be supplied.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Article W2004 can't be supplied.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, basket.getBasket().getArticles().size());
	}

	@Test
	public void optionsDialogIsNeededExactlyWhenItHasRows() throws Exception {
		signIn("trucks", "nkw2026");
		de.brilevia.config.UserConfig user = app.getConfig().getUserConfig();
		// The loop runs once without and once with a payment mode in the user config. The mode set
		// in the second pass stays set.
		for (int withPayment = 0; withPayment < 2; withPayment++) {
			if (withPayment == 1) user.PaymentModes = Arrays.asList(new PaymentMode());
			// A controller on a bare FrameLayout is enough to count its rows after refresh.
			OrderOptionsController options = new OrderOptionsController(app, new FrameLayout(home), OrderOptionsController.getWrapperBundle(null), null);
			options.refresh();
			// Rows exist exactly when fromConfig returns null, and each pass checks that the two
			// agree.
			assertEquals(options.adapter.getItemCount() > 0, OrderOptionsController.fromConfig(app.getConfig(), app.getRights()) == null);
		}
	}

	@Test
	public void deliveryLineOpensAPopoverThatCountsDown() throws Exception {
		signIn("werkstatt", "pkw2026");
		// The basket opens empty. The delivery line fills in once the server answers.
		BasketScreen screen = open();
		TextView line = screen.getContainer().findViewById(R.id.deliveryTime);
		StubServer.waitFor(() -> line.getText().toString().startsWith("Next delivery"));
		line.performClick();
		// The popover is the latest PopupWindow of the application shadow, with its own
		// deliveryTime view.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView popover = window.getContentView().findViewById(R.id.deliveryTime);
		StubServer.waitFor(() -> popover.getText().length() > 0);
		// A change from the first text shows the countdown ticking.
		String first = popover.getText().toString();
		StubServer.waitFor(() -> !popover.getText().toString().equals(first));
		assertTrue(popover.getText().toString().startsWith("Next delivery"));
		((CatalogActivity) screen.getContext()).onBackPressed();
		// Back closes the popover.
		assertFalse(window.isShowing());

		// A popover closed before its delivery arrived shows nothing afterwards.
		line.performClick();
		// The second popover is closed right away, before its delivery data arrives.
		TextView closed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deliveryTime);
		((CatalogActivity) screen.getContext()).onBackPressed();
		// The sleep lets the answer come in off the main thread, and idleFor runs what that answer
		// posted. The closed popover's text must stay empty.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, closed.length());
	}

	@Test
	public void matthiesUsersAddToTheOutsideBasketInOneSession() throws Exception {
		signIn("matthies", "mat2026");
		// The outside basket keeps one session across adds. The second add reuses the session id,
		// and the toasts count 1 line, then 2.
		MatthiesBasketModule matthies = app.getModule(MatthiesBasketModule.class);
		Article article = new Article();
		article.KArtNr = "W2013";
		matthies.add(article, 20101, 2, new FrameLayout(home));
		StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("2 x W2013 added to the Matthies basket (1 lines).", ShadowToast.getTextOfLatestToast());
		String session = matthies.getSessionId();
		matthies.add(article, 20101, 1, new FrameLayout(home));
		StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("(2 lines)"));
		assertEquals(session, matthies.getSessionId());
	}
}
