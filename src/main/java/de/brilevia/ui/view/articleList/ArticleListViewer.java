package de.brilevia.ui.view.articleList;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.object.Article;
import de.brilevia.ui.adatper.ArticleListAdapter;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.StatelessController;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list of an article list screen: the articles grouped under their generic article and
 * supplier, with a loading or error row below.
 */
public class ArticleListViewer extends StatelessController {
	public RecyclerView recyclerView;
	public ArticleListAdapter adapter;
	List<Article> articles = new ArrayList<>();

	public ArticleListViewer(AppContext appContext, ViewGroup parent, Integer kTypNr, AndroidAware androidAware) {
		super(appContext, parent);
		recyclerView = new RecyclerView(getContext());
		parent.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new ArticleListAdapter(getContext(), kTypNr, androidAware);
		recyclerView.setLayoutManager(adapter.getStickyHeadersGridLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setOnRetryRequested(F.Action<Void> action) {
		adapter.onRetry = action;
	}

	public void setOnItemSelected(F.Action<Article> action) {
		adapter.onItemClickListener = action;
	}

	public void setOnAddArticleToBasket(F.Action2<Article, ErpData> action) {
		adapter.onAddArticleToBasket = action;
	}

	public void setOnErpInformationRequest(F.Action3<Article, ErpData, Integer> action) {
		adapter.onErpInformationRequest = action;
	}

	public void setOnFastTDSelected(F.Action2<Long, View> action) {
		adapter.onFastTDSelected = action;
	}

	public void setError(Exception exception) {
		adapter.setError(exception);
	}

	public void setLoading(boolean loading) {
		adapter.setLoading(loading);
	}

	/** @param redraw redraw the list now; false leaves that to the next setData */
	public void setLoading(boolean loading, boolean redraw) {
		adapter.setLoading(loading, redraw);
	}

	/** The quantity each article's row asks the ERP for, buys and shows; 1 for the others. */
	public void setQuantities(Map<Article, Integer> quantities) {
		adapter.setQuantities(quantities);
	}

	public void setData(List<Article> articles) {
		setData(articles, null);
	}

	/** Shows the articles under a header per generic article and a subheader per supplier. */
	public void setData(List<Article> articles, Map<Long, Long> profitIds) {
		this.articles = articles != null ? articles : new ArrayList<>();
		adapter.setProfitIds(profitIds);
		List<ArticleListAdapter.Item> items = new ArrayList<>();
		Article previous = null;
		for (Article article : this.articles) {
			if (previous == null || previous.GenArtNr != article.GenArtNr) {
				items.add(new ArticleListAdapter.HeaderItem(article));
				items.add(new ArticleListAdapter.SubHeaderItem(article));
			} else if (!Utils.nullSafeEquals(previous.EinspBez, article.EinspBez)) {
				items.add(new ArticleListAdapter.SubHeaderItem(article));
			}
			items.add(new ArticleListAdapter.ArticleItem(article));
			previous = article;
		}
		adapter.setItems(items, true);
	}

	/** The shown articles; pages are appended to this list. */
	public List<Article> getArticles() {
		return articles;
	}

	@Override
	protected void onDestroy() {
	}

	@Override
	public void refresh() {
	}
}
