package de.brilevia.modules.basket;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.core.F;
import de.brilevia.data.AsyncData;
import de.brilevia.enums.ECatalogType;
import de.brilevia.enums.erp.EPriceCode;
import de.brilevia.modules.basket.repository.repairTimes.HaynesProCalculationDataLoader;
import de.brilevia.modules.basket.ui.BasketScreen;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.PriceValue;
import de.brilevia.object.Article;
import de.brilevia.object.BasketArticle;

import java.util.ArrayList;
import java.util.List;

/** The basket of the articles and repair times the user added, with their totals. */
public class BasketModule extends AppModule {
	private final Basket basket = new Basket();
	private AsyncData<PriceValue> articleTotals;
	private AsyncData<PriceValue> repairTimesTotals;
	private HaynesProCalculationDataLoader repairTimesLoader;

	public BasketModule(AppContext appContext) {
		super(appContext);
	}

	public static BasketModule get(AppContext appContext) {
		return appContext.getModule(BasketModule.class);
	}

	/** Opens the basket page. */
	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		BasketScreen.Fragment.start(context);
	}

	public Basket getBasket() {
		return basket;
	}

	/** The articles' sales prices times their quantities; null until first worked out. */
	public AsyncData<PriceValue> getArticleTotals() {
		return articleTotals;
	}

	/** The repair times' prices, from the repair-time service; null until first asked for. */
	public AsyncData<PriceValue> getRepairTimesTotals() {
		return repairTimesTotals;
	}

	/** Works out both totals anew, raising ArticleTotalsChangedEventArgs and RepairTimesTotalsChangedEventArgs. */
	public void refreshTotals() {
		AppContext app = getAppContext();
		String currency = app.getConfig().getDefaultCurrencyCode();
		double sum = 0;
		for (BasketArticle item : basket.articles) {
			ErpData erpData = item.article.getErpData(item.quantity);
			PriceValue price = erpData != null ? erpData.SalesPrice : null;
			if (PriceValue.isNullOrEmpty(price)) continue;
			// the price is for a batch, as the basket rows show it
			sum += price.Value * item.quantity / price.BatchSize;
			currency = F.defaultIfNull(price.Currency, currency);
		}
		articleTotals = new AsyncData<>(false, new PriceValue(sum, currency, EPriceCode.vk), null);
		app.getAppEvents().onEvent(this, new ArticleTotalsChangedEventArgs());

		repairTimesTotals = new AsyncData<>(true, null, null);
		app.getAppEvents().onEvent(this, new RepairTimesTotalsChangedEventArgs());
		if (repairTimesLoader != null) repairTimesLoader.cancel();
		String repairCurrency = currency;
		repairTimesLoader = new HaynesProCalculationDataLoader(basket.repairTimesCatalogType, basket.repairTimesTecDocId, app.getConfig().getUserConfig().HourlyRate);
		repairTimesLoader.load(new ArrayList<>(basket.repairTimes), result -> {
			repairTimesTotals = new AsyncData<>(false, result.Data != null ? new PriceValue(result.Data.TotalTimePrice.Price, repairCurrency, EPriceCode.vk) : null, result.Exception);
			app.getAppEvents().onEvent(this, new RepairTimesTotalsChangedEventArgs());
		});
	}

	/** The basket's articles and repair times, kept in memory. */
	public class Basket {
		final List<BasketArticle> articles = new ArrayList<>();
		/** The repair times, all of one vehicle type. */
		public final List<BasketRepairTime> repairTimes = new ArrayList<>();
		public ECatalogType repairTimesCatalogType = ECatalogType.Pkw;
		public Integer repairTimesTecDocId;

		public List<BasketArticle> getArticles() {
			return articles;
		}

		/**
		 * Adds the article; its ERP data is kept on it for that quantity, so the order can carry
		 * its prices. No quantity counts as 1.
		 */
		public void add(Article article, ErpData erpData, Integer quantity) {
			int count = F.defaultIfNull(quantity, 1);
			if (erpData != null) article.setErpData(erpData, count);
			articles.add(new BasketArticle(article, count));
			refreshTotals();
		}

		/** Adds the repair time of that vehicle type, which the basket's repair times then all take. */
		public void add(BasketRepairTime repairTime, ECatalogType catalogType, Integer tecDocId) {
			repairTimesCatalogType = catalogType;
			repairTimesTecDocId = tecDocId;
			repairTimes.add(repairTime);
			refreshTotals();
		}

		/** Empties the basket, as after a sent order. */
		public void clear() {
			articles.clear();
			repairTimes.clear();
			refreshTotals();
		}
	}
}
