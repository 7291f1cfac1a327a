package de.brilevia.modules.basket;

import android.content.Context;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.core.F;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.object.Article;
import de.brilevia.object.BasketArticle;

import java.util.ArrayList;
import java.util.List;

/** The basket of the articles the user added. */
public class BasketModule extends AppModule {
	private final Basket basket = new Basket();

	public BasketModule(AppContext appContext) {
		super(appContext);
	}

	public static BasketModule get(AppContext appContext) {
		return appContext.getModule(BasketModule.class);
	}

	/** The basket has no screen of its own yet. */
	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
	}

	public Basket getBasket() {
		return basket;
	}

	/** The basket's articles, kept in memory. */
	public static class Basket {
		final List<BasketArticle> articles = new ArrayList<>();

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
		}
	}
}
