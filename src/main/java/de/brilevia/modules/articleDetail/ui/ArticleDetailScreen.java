/*
 * Shows an article's detail page: a header with the article's data and a link to its reference
 * numbers. State carries the catalogue type, article, vehicle type, TMA state and totals flag, and
 * it round-trips through a Bundle under the keys that ArticleDetailModule.getArgs fills. The
 * Fragment builds the screen from that Bundle. The constructor creates and registers the header,
 * and refresh passes the article to the header and wires the references link. That link opens
 * ArticleReferenceScreen with all reference groups flattened into one list.
 */
package de.brilevia.modules.articleDetail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.data.TMA_State;
import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.articleDetail.repository.data.ArticleReference;
import de.brilevia.object.Article;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.fragment.ControllerFragment;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.AndroidAwareController;
import de.brilevia.ui.view.generic.Controller;

/** The detail page of an article: its header with prices and availability. */
public class ArticleDetailScreen extends AndroidAwareController<ArticleDetailScreen.State> {
	/**
	 * fromBundle and toBundle must use the same keys. ArticleDetailModule.onStart also reads the
	 * "article" key directly, so renaming that key breaks it.
	 */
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
			// TMA_State has its own bundle helpers, so its keys are chosen there and not here.
			tmaState = TMA_State.fromBundle(bundle);
			// If the showTotals key is absent, getBoolean reads it as false.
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
		// The base constructor has already filled state from the bundle, so kTypNr and showTotals
		// can be read here. The header is built once, and registerComponent ties it to this
		// controller.
		header = new ArticleDetailHeader(appContext, container, state.kTypNr, true, false, state.showTotals, androidAware);
		registerComponent(header);
	}

	@Override
	public void refresh() {
		header.refresh(state.article);
		// the link to the article's reference numbers, when it has any
		View references = container.findViewById(R.id.references);
		// The link is hidden when F.count gives zero references.
		F.setViewVisibility(references, F.count(state.article.References) > 0);
		references.setOnClickListener(v -> {
			ArrayList<ArticleReference> items = new ArrayList<>();
			// References maps groups to lists, and addAll keeps each group's order, following the
			// map's iteration order for the groups. For example, groups of 2 and 3 numbers give
			// one list of 5.
			for (List<ArticleReference> group : state.article.References.values()) items.addAll(group);
			ArticleReferenceScreen.Fragment.start(getContext(), getString(R.string.textReferenceNumbers), items, ArticleDirectSearchDomain.All, state.tmaState);
		});
	}

	@Override
	protected void onDestroy() {
	}
}
