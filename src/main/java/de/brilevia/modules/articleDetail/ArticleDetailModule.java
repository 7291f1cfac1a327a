/*
 * Opens the article detail screen. getArgs packs the catalogue type, article, vehicle type, TMA
 * state and totals flag into a Bundle through ArticleDetailScreen.State. onStart expects that
 * Bundle as its args and reads the article back to use as the title.
 */
package de.brilevia.modules.articleDetail;

import android.content.Context;
import android.os.Bundle;

import de.brilevia.app.AppContext;
import de.brilevia.app.module.AppModule;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articleDetail.ui.ArticleDetailScreen;
import de.brilevia.object.Article;

/** The detail of an article: its data, prices and availability. */
public class ArticleDetailModule extends AppModule {
	public ArticleDetailModule(AppContext appContext) {
		super(appContext);
	}

	/** @param showTotals show the total prices for the quantity */
	public static Bundle getArgs(ECatalogType catalogType, Article article, Integer kTypNr, TMA_State tmaState, boolean showTotals) {
		ArticleDetailScreen.State state = new ArticleDetailScreen.State();
		state.catalogType = catalogType;
		state.article = article;
		state.kTypNr = kTypNr;
		state.tmaState = tmaState;
		state.showTotals = showTotals;
		Bundle args = new Bundle();
		state.toBundle(args);
		return args;
	}

	@Override
	protected void onStart(AppContext appContext, Context context, Object args) {
		Bundle bundle = (Bundle) args;
		// The args must be a Bundle holding an article under the key State.toBundle uses. The
		// article's EArtNr becomes the screen's title.
		Article article = (Article) bundle.getSerializable("article");
		ArticleDetailScreen.Fragment.start(context, bundle, article.EArtNr);
	}
}
