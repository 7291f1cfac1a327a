package de.brilevia.modules.articleDetail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ECatalogType;
import de.brilevia.object.Article;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;

/** The detail page of an article: its header with prices and availability. */
public class ArticleDetailScreen extends AndroidAwareController<ArticleDetailScreen.State> {
	public static class State extends Controller.ControllerState {
		public ECatalogType catalogType;
		public Article article;
		public Integer kTypNr;
		public TMA_State tmaState;
		public boolean showTotals;

		@Override
		public void fromBundle(Bundle bundle) {
			catalogType = (ECatalogType) bundle.getSerializable("catalogType");
			article = (Article) bundle.getSerializable("article");
			kTypNr = (Integer) bundle.getSerializable("kTypNr");
			tmaState = TMA_State.fromBundle(bundle);
			showTotals = bundle.getBoolean("showTotals");
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putSerializable("catalogType", catalogType);
			bundle.putSerializable("article", article);
			bundle.putSerializable("kTypNr", kTypNr);
			TMA_State.toBundle(tmaState, bundle);
			bundle.putBoolean("showTotals", showTotals);
		}
	}

	public static class Fragment extends ControllerFragment<ArticleDetailScreen> {
		@Override
		protected ArticleDetailScreen createController(AppContext appContext, ViewGroup container, Bundle savedState) {
			return new ArticleDetailScreen(appContext, container, getBundle(savedState), getAndroidAware());
		}

		public static void start(Context context, Bundle args, String title) {
			CatalogActivity.startWithFragment(context, Fragment.class, args, title);
		}
	}

	final ArticleDetailHeader header;

	public ArticleDetailScreen(AppContext appContext, ViewGroup container, Bundle bundle, AndroidAware androidAware) {
		super(appContext, container, bundle, State.class, androidAware);
		header = new ArticleDetailHeader(appContext, container, state.kTypNr, true, false, state.showTotals, androidAware);
		registerComponent(header);
	}

	@Override
	public void refresh() {
		header.refresh(state.article);
	}

	@Override
	protected void onDestroy() {
	}
}
