/*
 * Drives the fast calculator from a vehicle type's menu and checks its form, parts list and
 * totals; it then calls the calculation web service and the ERP converter for its parts directly.
 * Each test signs in as the calculation user, and brakeService opens the brake service calculation
 * and waits until its parts show. Inputs, selections and a spinner are then changed through views
 * found by a depth-first search. A row of the parts list counts as found only once its net price
 * shows, and totals are read from the last view of the form.
 */
package de.brilevia.modules.fastCalculator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.brilevia.Pages;
import de.brilevia.StubServer;
import de.brilevia.app.AppContext;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.basket.BasketModule;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.fastCalculator.FastCalcArticleConverter;
import de.brilevia.modules.vehicleSelectionModule.ModuleParam;
import de.brilevia.modules.vehicleSelectionModule.ui.TypeMenuViewer;
import de.brilevia.object.Article;
import de.brilevia.object.cars.CatalogType;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.HomeActivity;
import de.brilevia.ui.adatper.ArticleListAdapter;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.ws.v4.FastCalcCommander.ClickButtonCmd.ClickButtonCmd_V1;
import de.brilevia.ws.v4.FastCalcCommander.SubmitInputCmd.SubmitInputCmd_V1;
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1;
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1;
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmd_V1;
import de.brilevia.ws.v4.FastCalculator.V1.CalcCmd;
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcStateButton;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcWorkflow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tall screen lays out more of the form and the parts list at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FastCalculatorTest {
	HomeActivity home;
	AppContext app;
	CatalogActivity activity;

	@Before
	public void signIn() throws Exception {
		StubServer.signIn("kalkulation", "fc2026");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getAppContext();
	}

	/** The type screen's Fast calculator tile, then the brake service of the calculations on offer. */
	FastCalculatorScreen brakeService() throws Exception {
		// Type 20101, named 1.4 Base, opens the type menu as page 0 of a catalog activity.
		CatalogType type = new CatalogType();
		type.TypeNr = 20101;
		type.Name = "1.4 Base";
		TypeMenuViewer.Fragment.start(home, new ModuleParam(ECatalogType.Pkw), type, false, type.Name);
		activity = Robolectric.buildActivity(CatalogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The menu lists Details and Fast calculator, and picking the latter opens the calculator
		// as page 1.
		assertEquals("Details|Fast calculator|", Pages.pick(Pages.list(activity, 0), "Fast calculator"));
		FastCalculatorScreen screen = ((FastCalculatorScreen.Fragment) Pages.current(activity, 1)).getController();
		// The list of calculations counts as loaded once Oil service appears, after which Brake
		// service can be clicked.
		StubServer.waitFor(() -> find(screen.form, TextView.class, "Oil service") != null);
		find(screen.form, TextView.class, "Brake service").performClick();
		// The calculation counts as started once the title reads Brake service and parts are
		// shown.
		StubServer.waitFor(() -> "Brake service".contentEquals(screen.title.getText()) && screen.parts.recyclerView.getChildCount() > 0);
		return screen;
	}

	/**
	 * Searches depth-first and returns the first match in pre-order: a view of the class whose
	 * text equals text, or with any text when text is null. A non-null text casts the view to
	 * TextView. A RecyclerView matches only when it has an ArticleListAdapter, so a RecyclerView
	 * lookup skips the form's other lists. The result is null when nothing matches.
	 */
	public static <V extends View> V find(View view, Class<V> cls, String text) {
		if (cls.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText().toString()))
				&& (!(view instanceof RecyclerView) || ((RecyclerView) view).getAdapter() instanceof ArticleListAdapter)) return cls.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), cls, text);
				if (found != null) return found;
			}
		return null;
	}

	static String totals(FastCalculatorScreen screen) {
		// The totals are the form's last child, and that child must be a TextView.
		return ((TextView) screen.form.getChildAt(screen.form.getChildCount() - 1)).getText().toString();
	}

	/** The row of that article in the list, once its prices are shown. */
	public static View row(RecyclerView list, long artNr) throws Exception {
		// A one-element array lets the lambda hand the found row back out.
		View[] row = {null};
		StubServer.waitFor(() -> {
			// Only attached children are searched, so an off-screen row is found only after the
			// list scrolls to it. Of several matches, the last one wins.
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				// The child's adapter position maps it to its item. Only an article item with that
				// number and a non-empty net price counts, so the row comes back with its prices
				// loaded.
				Object item = ((ArticleListAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(child));
				if (item instanceof ArticleListAdapter.ArticleItem && ((ArticleListAdapter.ArticleItem) item).getArticle().ArtNr == artNr
						&& ((TextView) child.findViewById(R.id.netto)).length() > 0) row[0] = child;
			}
			return row[0] != null;
		});
		return row[0];
	}

	/**
	 * Lists the article numbers in list order, to compare with expected lists.
	 */
	static List<Long> numbers(List<Article> articles) {
		List<Long> numbers = new ArrayList<>();
		for (Article article : articles) numbers.add(article.ArtNr);
		return numbers;
	}

	@Test
	public void anInputASelectionAndSubmitGiveTheTotals() throws Exception {
		FastCalculatorScreen screen = brakeService();
		// The untouched brake service totals 108.90.
		assertTrue(totals(screen), totals(screen).contains("108.90"));
		EditText rate = find(screen.form, EditText.class, null);
		// 500 lies outside 20 to 200, so the answer puts the range message on the field.
		rate.setText("500");
		rate.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The field is looked up afresh each time, so the check reads whichever field the form
		// shows after the answer.
		StubServer.waitFor(() -> find(screen.form, EditText.class, null).getError() != null);
		assertEquals("Enter a number from 20 to 200.", find(screen.form, EditText.class, null).getError().toString());

		rate = find(screen.form, EditText.class, null);
		// An accepted rate of 100 raises the total from 108.90 to 124.90.
		rate.setText("100");
		rate.onEditorAction(EditorInfo.IME_ACTION_DONE);
		StubServer.waitFor(() -> totals(screen).contains("124.90"));
		// Renewing the discs adds a second part, 2005, and brings the total to 301.90.
		find(screen.form, TextView.class, "Renew the discs").performClick();
		StubServer.waitFor(() -> screen.parts.getArticles().size() == 2);
		assertEquals(Arrays.asList(2001L, 2005L), numbers(screen.parts.getArticles()));
		assertTrue(totals(screen), totals(screen).contains("301.90"));
		// The spinner's second entry swaps both parts for 2002 and 2006 and lowers the total by
		// 50.00, to 251.90.
		find(screen.form, android.widget.Spinner.class, null).setSelection(1);
		StubServer.waitFor(() -> screen.parts.getArticles().get(0).ArtNr == 2002);
		assertEquals(Arrays.asList(2002L, 2006L), numbers(screen.parts.getArticles()));
		assertTrue(totals(screen), totals(screen).contains("251.90"));

		// Calculate shows the result under its own title with a Change inputs button, and the
		// total stays 251.90.
		find(screen.form, TextView.class, "Calculate").performClick();
		StubServer.waitFor(() -> "Brake service: result".contentEquals(screen.title.getText()));
		assertNotNull(find(screen.form, TextView.class, "Change inputs"));
		assertTrue(totals(screen).contains("Total €251.90"));
	}

	@Test
	public void aPartPickedInTheArticleListGoesIntoTheCalculation() throws Exception {
		FastCalculatorScreen screen = brakeService();
		// Tapping the content of part 2001 opens an article list as page 2, where another part can
		// be chosen.
		row(screen.parts.recyclerView, 2001).findViewById(R.id.content).performClick();
		View list = Pages.current(activity, 2).getView();
		StubServer.waitFor(() -> find(list, RecyclerView.class, null) != null);
		// Choosing 2003 there returns to the calculation on page 1 with that part alone, for a
		// total of 120.90.
		row(find(list, RecyclerView.class, null), 2003).findViewById(R.id.content).performClick();
		FastCalculatorScreen calculation = ((FastCalculatorScreen.Fragment) Pages.current(activity, 1)).getController();
		StubServer.waitFor(() -> calculation.parts.getArticles().size() == 1 && calculation.parts.getArticles().get(0).ArtNr == 2003);
		assertEquals(Collections.singletonList(2003L), numbers(calculation.parts.getArticles()));
		assertTrue(totals(calculation), totals(calculation).contains("120.90"));
	}

	@Test
	public void aCalculatedPartShowsItsNameAndIsBoughtInItsQuantity() throws Exception {
		FastCalculatorScreen screen = brakeService();
		// Renewing the discs gives parts 2001 and 2005.
		find(screen.form, TextView.class, "Renew the discs").performClick();
		StubServer.waitFor(() -> screen.parts.getArticles().size() == 2);
		// The row shows the part's number and name as the calculation gives them.
		assertNotNull(find(row(screen.parts.recyclerView, 2001), TextView.class, "HM-2001 Brake pad set, front axle"));
		// Scrolling to the end lays out the last row, which row can find only while it is
		// attached.
		screen.parts.recyclerView.scrollToPosition(screen.parts.recyclerView.getAdapter().getItemCount() - 1);
		row(screen.parts.recyclerView, 2005).findViewById(R.id.buy_button).performClick();
		// Idling the main looper lets the buy click finish before the basket is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BasketModule.get(app).getBasket().getArticles().size());
		assertEquals(2005L, BasketModule.get(app).getBasket().getArticles().get(0).article.ArtNr);
		// The basket takes the part's calculated quantity of 2, not 1.
		assertEquals(2, BasketModule.get(app).getBasket().getArticles().get(0).quantity);
	}

	/**
	 * Starts the brakes calculation for type 20101 through ExecuteCalcCmd_V1 with the given
	 * commands; called with no arguments, it sends an empty list.
	 */
	static ExecuteCalcCmdOut_V1 start(CalcCmd... commands) throws Exception {
		return WebServiceV4.getInstance().getResponseData(new ExecuteCalcCmd_V1(ECalcWorkflow.Start, null, null, null, "brakes", null, null,
				null, 20101, null, null, null, Arrays.asList(commands)));
	}

	@Test
	public void theV1CommandsAnswerTheirDataIn() throws Exception {
		ExecuteCalcCmdOut_V1 out = start();
		// The first input is the rate. A value of 5 is out of range, so submitting it returns
		// DataIn with one command and the rate listed as invalid.
		CalcInput rate = out.CalcState.Inputs.get(0);
		rate.Value = "5";
		ExecuteCalcCmdIn_V1 dataIn = WebServiceV4.getInstance().getResponseData(new SubmitInputCmd_V1(out.DataIn, out.CalcState, rate, false));
		assertEquals(1, dataIn.Commands.size());
		assertEquals("rate", dataIn.InvalidInputs.get(0).InputId);
		// Undo on that DataIn removes both the command and the invalid input.
		dataIn = WebServiceV4.getInstance().getResponseData(new ClickButtonCmd_V1(dataIn, out.CalcState, ECalcStateButton.Undo, false));
		assertTrue(dataIn.Commands.isEmpty());
		assertTrue(dataIn.InvalidInputs.isEmpty());
	}

	@Test
	public void theConverterReadsThePartsErpData() throws Exception {
		// Selecting renew for the discs at the start gives the calculation two parts, pads first
		// and then discs.
		CalcCmd renew = new CalcCmd();
		renew.Type = "Select";
		renew.Id = "discs";
		renew.Value = "renew";
		ExecuteCalcCmdOut_V1 out = start(renew);
		ErpData pads = FastCalcArticleConverter.convertErpData(out.CalcState.Parts.get(0).ErpItem, app);
		ErpData discs = FastCalcArticleConverter.convertErpData(out.CalcState.Parts.get(1).ErpItem, app);
		// The quantities come from the parts: 1 pad set and 2 discs.
		assertEquals(Integer.valueOf(1), pads.Quantity);
		assertEquals(Integer.valueOf(2), discs.Quantity);
		// The converted location keeps the name 1 North and takes Warehouse North as its title.
		assertEquals("1 North", pads.Item.Locations.get(0).Name);
		assertEquals("Warehouse North", pads.Item.Locations.get(0).Title);
		assertEquals("8", pads.Item.Locations.get(0).Quantity);
		// a description equal to the location's name leaves it its composed name as title
		out.CalcState.Parts.get(0).ErpItem.Locations.get(0).Description = "North";
		assertEquals("1 North", FastCalcArticleConverter.convertErpData(out.CalcState.Parts.get(0).ErpItem, app).Item.Locations.get(0).Title);
		assertEquals("3", pads.Item.Locations.get(1).Quantity);
		// Status information is keyed by its code, the discs carry one deposit article, and
		// QuantityDivision is 1.
		assertEquals("Check the wear indicator", pads.Item.StatusInformations.get("DATA-MEMO"));
		assertEquals(1, discs.Item.DepositArticles.size());
		assertEquals("Old disc deposit", discs.Item.DepositArticles.get(0).Description);
		assertEquals(1, discs.Item.QuantityDivision);
	}
}
