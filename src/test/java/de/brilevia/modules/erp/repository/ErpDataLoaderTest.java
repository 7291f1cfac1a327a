/*
 * Checks the ERP loader and converter against the server of the signed-in user. Loads answer in
 * request order, mixing data already stored on an article with server answers and storing the new
 * answers on the articles. A failed connection gives one error per entry. A newer load on the same
 * loader drops the answer of the one before. Helpers build requests from a wholesaler number, and
 * ERP data with numbered price codes on which the price-code conversions are run.
 */
package de.brilevia.modules.erp.repository;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.brilevia.StubServer;
import de.brilevia.app.AppContextProvider;
import de.brilevia.config.Config;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.enums.erp.EErpAvailabilityStatus;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.erp.ErpModule;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.data.Item;
import de.brilevia.modules.erp.repository.data.Location;
import de.brilevia.modules.erp.repository.data.Price;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.modules.erp.repository.ws.MGetArticleInformation;
import de.brilevia.object.Article;
import de.brilevia.ws.WebServiceV4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErpDataLoaderTest {
	/**
	 * Each test starts signed in as werkstatt.
	 */
	@Before
	public void signIn() throws Exception {
		StubServer.signIn("werkstatt", "pkw2026");
	}

	/** A request for the article with that wholesaler's number. */
	static ErpLightIn request(String traderPartNr, int quantity) {
		// Only the wholesaler number is set; fromArticle adds the quantity to form the request.
		Article article = new Article();
		article.KArtNr = traderPartNr;
		return ErpLightIn.fromArticle(article, quantity);
	}

	@Test
	public void localAnswersAndServerAnswersComeInRequestOrder() throws Exception {
		List<ErpLightIn> request = Arrays.asList(request("W2001", 1), request("W1001", 1), request("W2005", 1));
		ErpData local = new ErpData();
		// ERP data stored on the article for quantity 1 beforehand comes back as the same object,
		// not a server copy.
		request.get(1).article.setErpData(local, 1);
		List<List<ErpData>> result = new ArrayList<>();
		// The loader for context 2 answers through the callback, and the wait lasts until that has
		// run.
		AppContextProvider.getStaticAppContext().getModule(ErpModule.class).getErpDataLoader(EContextId.ContextID_2)
				.load(request, r -> result.add(r.Data));
		StubServer.waitFor(() -> !result.isEmpty());

		List<ErpData> data = result.get(0);
		// The three answers keep request order: the server's, the stored one, the server's. The
		// third is also stored on its article for quantity 1.
		assertEquals(3, data.size());
		assertEquals("W2001", data.get(0).Item.TraderPartNr);
		assertSame(local, data.get(1));
		assertEquals("W2005", data.get(2).Item.TraderPartNr);
		assertSame(data.get(2), request.get(2).article.getErpData(1));
	}

	@Test
	public void anUnreachableServerGivesOneErrorPerRequest() {
		// Points the stored service URL at an address with no server, so the load fails.
		RuntimeEnvironment.getApplication().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE)
				.edit().putString(Config.WS_URL_KEY, "http://127.0.0.1:1/").commit();
		List<ErpLightIn> request = Arrays.asList(request("W2001", 1), request("W2005", 2));
		// This load blocks and returns its result directly, without a callback.
		List<ErpData> data = new ErpDataLoader(EContextId.ContextID_2).load(request).Data;

		assertEquals(2, data.size());
		// Each request gets its own entry carrying the exception, and no ERP data is stored on the
		// articles.
		for (ErpData d : data) assertNotNull(d.Exception);
		assertNull(request.get(0).article.getErpData(1));
	}

	/**
	 * Builds one price per value, with codes counted from 1 and batch size 1, so prices(10, 20)
	 * gives code 1 at 10 and code 2 at 20.
	 */
	static ErpData prices(double... values) {
		ErpData data = new ErpData();
		data.Item = new Item();
		data.Item.Prices = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			Price price = new Price();
			price.PriceCode = (short) (i + 1);
			price.Value = values[i];
			price.BatchSize = 1;
			data.Item.Prices.add(price);
		}
		return data;
	}

	@Test
	public void aNewListLoadDropsTheAnswerOfTheOneBefore() throws Exception {
		ErpDataLoader loader = new ErpDataLoader(EContextId.ContextID_2);
		List<String> answered = new ArrayList<>();
		loader.load(Arrays.asList(request("W2001", 1)), r -> answered.add("first"));
		// The sleep lets the first request get under way. The second load on the same loader
		// leaves isCanceled false, and only its callback runs.
		Thread.sleep(500);
		loader.load(Arrays.asList(request("W2005", 1)), r -> answered.add("second"));
		assertFalse(loader.isCanceled);
		StubServer.waitFor(() -> !answered.isEmpty());
		assertEquals(Arrays.asList("second"), answered);
	}

	@Test
	public void aPriceWithoutACodeIsSkipped() {
		ErpData data = prices(10, 20);
		// The first price loses its code, so no purchase price is set, while code 2 still becomes
		// the sales price of 20.
		data.Item.Prices.get(0).PriceCode = null;
		ErpConverter.setErpDataPrices(data, data.Item.Prices);
		assertNull(data.PurchasePrice);
		assertEquals(20, data.SalesPrice.Value, 0.001);
	}

	@Test
	public void autonetTakesTheThirdAndFourthPrice() {
		// With four prices, the third and fourth become purchase 30 and sales 40. With only three,
		// purchase is still 30 and sales stays null.
		ErpData data = prices(10, 20, 30, 40);
		ErpData three = prices(10, 20, 30);
		ErpDataLoader.changePricesForAutonet(Arrays.asList(data, three));

		assertEquals(30, data.PurchasePrice.Value, 0.001);
		assertEquals(40, data.SalesPrice.Value, 0.001);
		assertEquals(30, three.PurchasePrice.Value, 0.001);
		assertNull(three.SalesPrice);
	}

	@Test
	public void lausanBuysAtTheSalesPriceAndSellsAtTheNetPrice() {
		ErpData data = prices(10, 20, 30);
		ErpData none = new ErpData();
		none.SalesPrice = new PriceValue(99.0, "EUR", EPriceCode.vk);
		ErpDataLoader.changePricesForLausan(Arrays.asList(data, none));

		// From prices 10, 20 and 30, the second becomes the purchase price as ek and the third the
		// sales price as vk. The list's codes change from 1, 2, 3 to 1, 1, 2. Data without an item
		// loses the sales price it had.
		assertEquals(20, data.PurchasePrice.Value, 0.001);
		assertEquals(EPriceCode.ek, data.PurchasePrice.PriceCode);
		assertEquals(30, data.SalesPrice.Value, 0.001);
		assertEquals(EPriceCode.vk, data.SalesPrice.PriceCode);
		assertEquals(Arrays.asList((short) 1, (short) 1, (short) 2), Arrays.asList(data.Item.Prices.get(0).PriceCode, data.Item.Prices.get(1).PriceCode, data.Item.Prices.get(2).PriceCode));
		assertNull(none.SalesPrice);
	}

	@Test
	public void theServersAnswerGivesUnitPricesAndTheAvailabilityOfTheQuantity() throws Exception {
		// Two quantities of the same article and one other. Prices stay unit prices, 24.90 for
		// both 3 and 20 pieces, while availability depends on the quantity.
		List<ErpLightIn> request = Arrays.asList(request("W2001", 3), request("W2001", 20), request("W1003", 1));
		// Calls the web service directly and converts its answer, without the loader.
		List<ErpData> data = ErpConverter.convertErpData(AppContextProvider.getStaticAppContext(),
				WebServiceV4.getInstance().getResponseData(new MGetArticleInformation(request, EContextId.ContextID_2)), false, false);

		ErpData three = data.get(0);
		assertEquals(Integer.valueOf(3), three.Quantity);
		assertEquals(24.90, three.PurchasePrice.Value, 0.001);
		assertEquals(44.90, three.SalesPrice.Value, 0.001);
		assertEquals("EUR", three.SalesPrice.Currency);
		assertEquals(EErpAvailabilityStatus.verfuegbar, three.Availability);
		List<String> stock = new ArrayList<>();
		for (Location location : three.Item.Locations) stock.add(location.Title + ": " + location.Quantity);
		// The warehouses hold 8 and 3. The test expects 3 pieces to be available, 20 only partly,
		// and W1003 not at all.
		assertEquals(Arrays.asList("Warehouse North: 8", "Warehouse South: 3"), stock);
		assertEquals(EErpAvailabilityStatus.teilweiseVerfuegbar, data.get(1).Availability);
		assertEquals(24.90, data.get(1).PurchasePrice.Value, 0.001);
		assertEquals(EErpAvailabilityStatus.nichtVerfuegbar, data.get(2).Availability);
	}
}
