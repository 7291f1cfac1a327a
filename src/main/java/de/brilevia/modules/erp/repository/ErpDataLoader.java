/*
 * Loads ERP data for a list of article requests, keeping the results in request order. Requests
 * that ErpDataLoaderHelper can answer from the request itself are served locally. The rest go
 * through the async base loader, which calls run to make one web-service call for the whole batch.
 * run converts the returned items, or builds one error entry per request, and rewrites prices
 * depending on the user's rights. merge then puts local and fetched entries back together by
 * original position.
 */
package de.brilevia.modules.erp.repository;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.core.F.AsyncResult;
import de.brilevia.core.F.Function;
import de.brilevia.dataservice.web.WebApplicationException;
import de.brilevia.dataservice.web.WebResponse;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.data.Price;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.modules.erp.repository.ws.MGetArticleInformation;
import de.brilevia.modules.erp.repository.ws.data.Item_V1;
import de.brilevia.repository.AsyncListDataLoader;
import de.brilevia.repository.LoaderCallback;
import de.brilevia.ws.WebServiceV4;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErpDataLoader extends AsyncListDataLoader<ErpLightIn, ErpData> {

	EContextId contextId;

	public ErpDataLoader(EContextId contextId) {

		this.contextId = contextId;

	}

	/**
	 * Null means the user-config flag has not been read yet; after the first read the value is
	 * kept for the lifetime of this loader.
	 */
	Boolean hideQuantityOfStockLocationIfZero;

	boolean getHideQuantityOfStockLocationIfZero() {
		if (hideQuantityOfStockLocationIfZero == null)
			hideQuantityOfStockLocationIfZero =
					getAppContext().getConfig().getUserConfig().hideQuantityOfStockLocationIfZero();
		return hideQuantityOfStockLocationIfZero;
	}


	@Override
	public void load(final List<ErpLightIn> request, final LoaderCallback<List<ErpData>> callback, Function<List<ErpLightIn>, Boolean> callbackGuard) {
		// "normalize" input parameter
		if (F.isNullOrEmpty(request)) {
			// A null or empty request is answered at once with null Data, not an empty list.
			callback.perform(new AsyncResult<List<ErpData>>(null));
			return;
		}

		// Keys are positions in the original request list, so locally resolved and fetched entries
		// can be put back in order later.
		final Map<Integer, ErpData> cache = new LinkedHashMap<Integer, ErpData>();

		// fill cache from request
		Map<Integer, ErpLightIn> requestRemaining = getRequestAndFillCache(request, cache);

		// When every request resolves locally, the callback fires synchronously and no web call is
		// made.
		if (requestRemaining == null || requestRemaining.isEmpty()) {
			callback.perform(new AsyncResult<List<ErpData>>(new ArrayList<>(cache.values())));
		} else {
			load(requestRemaining, cache, callback, callbackGuard);
		}
	}

	/**
	 * request holds only the unresolved entries, keyed by original position in ascending insertion
	 * order, and the response list is taken to run parallel to request.values().
	 */
	void load(final Map<Integer, ErpLightIn> request, final Map<Integer, ErpData> cache,
			final LoaderCallback<List<ErpData>> callback, Function<List<ErpLightIn>, Boolean> callbackGuard) {

		// get the data
		super.load(new ArrayList<>(request.values()), new LoaderCallback<List<ErpData>>() {

			@Override
			public void perform(AsyncResult<List<ErpData>> result) {
				// merge result with the items from the cache
				result.Data = merge(request, cache, result.Data);

				callback.perform(result);
			}

		}, callbackGuard);
	}

	@Override
	public void load(final ErpLightIn erpLightIn, final LoaderCallback<ErpData> callback, Function<ErpLightIn, Boolean> callbackGuard) {

		// Single-item variant of the same shortcut: a locally resolvable request never reaches the
		// async loader.
		ErpData erpData = ErpDataLoaderHelper.fromErpLightIn(erpLightIn);

		if (erpData != null) {

			callback.perform(new AsyncResult<ErpData>(erpLightIn, erpData));
		} else {

			super.load(erpLightIn, callback, callbackGuard);
		}
	}

	@Override
	protected List<ErpData> run(Handler handler, List<ErpLightIn> request) {

		MGetArticleInformation operation = new MGetArticleInformation(request, contextId);

		// Run WS Call
		WebResponse<List<Item_V1>> wsResponse = new WebServiceV4().getResponse(operation);

		// Reports the batch size and the HTTP response time (narrowed to int) for each web call.
		getAppContext().getEvents().WSVC_ERP_ResponseTimestamp(F.count(request), (int)wsResponse.getHttpResponseTime());

		List<ErpData> erpData = getFromItems(request, wsResponse);

		// Runs after conversion, so it sees the ErpData list built by getFromItems together with
		// the raw items.
		ErpDataLoaderHelper.setErpData(request, erpData, wsResponse.getData());

		return erpData;
	}


	@Override
	public void onCancel() {

		super.performCancel(false);
	}

	Map<Integer, ErpLightIn> getRequestAndFillCache(List<ErpLightIn> request, Map<Integer, ErpData> cache) {
		if (F.isNullOrEmpty(request))
			return null;

		Map<Integer, ErpLightIn> requestRemaining = new LinkedHashMap<Integer, ErpLightIn>();

		for (int i = 0; i < request.size(); i++) {

			ErpLightIn erpLightIn = request.get(i);

			ErpData erpData = ErpDataLoaderHelper.fromErpLightIn(erpLightIn);

			// Example: for [A, B, C] where only B resolves locally, cache becomes {1: b} and the
			// returned map is {0: A, 2: C}.
			if (erpData != null)
				cache.put(i, erpData);
			else
				requestRemaining.put(i, erpLightIn);
		}

		return requestRemaining;
	}

	/**
	 * Example: request {0: A, 2: C}, cache {1: b}, response [a, c]. The copy starts as {1: b},
	 * then takes 0: a and 2: c. Sorting the keys gives 0, 1, 2, so the result is [a, b, c]. A
	 * short or null response leaves the missing positions null.
	 */
	List<ErpData> merge(Map<Integer, ErpLightIn> request, Map<Integer, ErpData> cache, List<ErpData> response) {
		// copy cache
		Map<Integer, ErpData> result = new LinkedHashMap<Integer, ErpData>(cache);

		// prepare result
		List<Integer> requestIndexes = new ArrayList<Integer>(request.keySet());

		for (int i = 0; i < request.size(); i++) {

			ErpData erpData = null;

			if (response != null && response.size() > i) {
				erpData = response.get(i);
			}

			result.put(requestIndexes.get(i), erpData);
		}

		// sort them by index
		List<Integer> keys = new ArrayList<Integer>(result.keySet());
		// Sorting is needed because the cached keys were inserted first, which puts insertion
		// order out of request order.
		Collections.sort(keys);

		// prepare result List
		List<ErpData> retResult = new ArrayList<ErpData>();

		// copy to result list
		for (int key : keys) {

			retResult.add(result.get(key));
		}

		return retResult;
	}

	List<ErpData> getFromItems(List<ErpLightIn> request, WebResponse<List<Item_V1>> wsResponse) {
		List<ErpData> erpData = null;

		// Any exception other than InterruptedIOException yields one ErpData per request item,
		// each carrying that exception. An interrupted call with no data falls through to the
		// "Unknown error" branch.
		if (wsResponse.getException() != null &&
				!(wsResponse.getException() instanceof InterruptedIOException)) {

			erpData = new ArrayList<ErpData>();

			for (ErpLightIn erp : request) {

				ErpData erpDataItem = new ErpData(wsResponse.getException());

				erpData.add(erpDataItem);
			}

		} else if (F.isNullOrEmpty(wsResponse.getData())) {

			erpData = F.translateNotNull(request, new Function<ErpLightIn, ErpData>() {

				@Override
				public ErpData perform(ErpLightIn erpLightIn) {

					return new ErpData(new WebApplicationException(null, "Unknown error"));
				}
			});

		} else {

			// Item_V1 list to ErpData list
			erpData = ErpConverter.convertErpData(getAppContext(), wsResponse.getData(), getHideQuantityOfStockLocationIfZero(), F.count(request) == 1);
		}

		if (!F.isNullOrEmpty(erpData)) {

			// Prices are rewritten only for a non-empty list, and Autonet takes precedence when
			// both rights are present.
			if (getAppContext().getRights().isAutonet()) {
				changePricesForAutonet(erpData);
			} else if (getAppContext().getRights().isLausan()) {
				changePricesForLausan(erpData);
			}
		}

		return erpData;
	}

	/**
	 * Purchase price comes from the third entry in Item.Prices and sales price from the fourth.
	 * With fewer entries the existing prices are kept.
	 */
	static void changePricesForAutonet(List<ErpData> erpData) {
		for (ErpData data : erpData) {

			if (data.Item != null && data.Item.Prices != null) {
				if (data.Item.Prices.size() > 2) {
					Price p = data.Item.Prices.get(2);
					data.PurchasePrice = new PriceValue(p.Value, p.CurrencyCode, p.BatchSize,
							EPriceCode.get((short) p.PriceCode));
				}

				if (data.Item.Prices.size() > 3) {
					Price p = data.Item.Prices.get(3);
					data.SalesPrice = new PriceValue(p.Value, p.CurrencyCode, p.BatchSize,
							EPriceCode.get((short) p.PriceCode));
				}
			}
		}
	}

	/**
	 * Both prices are cleared first, so an entry without an Item or without matching codes ends up
	 * with neither. The matched Price objects inside Item.Prices are relabelled in place: vk
	 * becomes ek and feeds the purchase price, then netto becomes vk and feeds the sales price.
	 * The vk search has to run before netto is relabelled, or it could pick up the relabelled
	 * netto entry.
	 */
	static void changePricesForLausan(List<ErpData> erpData) {
		for (ErpData data : erpData) {
			data.PurchasePrice = null;
			data.SalesPrice = null;

			if (data.Item == null)
				continue;

			final Price salesPrice = F.findFirst(data.Item.Prices, null, (p, k) -> p.PriceCode == EPriceCode.vk.getCode());

			if (salesPrice != null) {
				salesPrice.PriceCode = (short)EPriceCode.ek.getCode();

				data.PurchasePrice = new PriceValue(salesPrice.Value, salesPrice.CurrencyCode, salesPrice.BatchSize, EPriceCode.ek);
			}

			final Price nettoPrice = F.findFirst(data.Item.Prices, null, (p, k) -> p.PriceCode == EPriceCode.netto.getCode());

			if (nettoPrice != null) {
				nettoPrice.PriceCode = (short)EPriceCode.vk.getCode();

				data.SalesPrice = new PriceValue(nettoPrice.Value, nettoPrice.CurrencyCode, nettoPrice.BatchSize, EPriceCode.vk);
			}
		}
	}
}
