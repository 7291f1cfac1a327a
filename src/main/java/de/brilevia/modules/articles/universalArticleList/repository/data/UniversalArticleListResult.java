/*
 * Holds one or more pages of a universal-parts list result and passes them between Android
 * components as a Parcelable. merge folds a later page into this one: articles pile up, while the
 * filter lists and the page count come from the newest page. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package de.brilevia.modules.articles.universalArticleList.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.object.Article;
import de.brilevia.repository.data.articleList.ArticleListGroupFilterItem;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.repository.data.articleList.GenArtFilterItem;
import de.brilevia.util.Utils;

import java.util.ArrayList;
import java.util.List;

/** The articles of a universal-parts list loaded so far, with the filters of the whole list. */
public class UniversalArticleListResult implements Parcelable {
	public List<Article> articles;
	public List<GenArtFilterItem> genArts;
	public List<EinspeiserFilterItem> einspeiser;
	public List<ArticleListGroupFilterItem<?>> criteria;
	public int pageCount;

	public UniversalArticleListResult() {
	}

	public int getPageCount() {
		return pageCount;
	}

	/** Appends a later page; its filters and page count replace the old ones. */
	public void merge(UniversalArticleListResult page) {
		// A null page leaves the result unchanged, and the article list is created on first use so
		// merging into an empty result works.
		if (page == null) return;
		if (articles == null) articles = new ArrayList<>();
		if (page.articles != null) articles.addAll(page.articles);
		// Merging a page of 10 articles and then one of 5 gives 15 articles, but only the second
		// page's genArts, einspeiser, criteria and pageCount.
		genArts = page.genArts;
		einspeiser = page.einspeiser;
		criteria = page.criteria;
		pageCount = page.pageCount;
	}

	UniversalArticleListResult(Parcel in) {
		// The order must match writeToParcel: articles, genArts, einspeiser, criteria, then
		// pageCount; reordering either side misreads the parcel.
		articles = Utils.readFromParcel(in, Article.class);
		genArts = Utils.readFromParcel(in);
		einspeiser = Utils.readFromParcel(in);
		criteria = Utils.readFromParcel(in);
		pageCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, articles);
		Utils.writeToParcel(dest, genArts);
		Utils.writeToParcel(dest, einspeiser);
		Utils.writeToParcel(dest, criteria);
		dest.writeInt(pageCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UniversalArticleListResult> CREATOR = new Creator<UniversalArticleListResult>() {
		@Override
		public UniversalArticleListResult createFromParcel(Parcel in) {
			return new UniversalArticleListResult(in);
		}

		@Override
		public UniversalArticleListResult[] newArray(int size) {
			return new UniversalArticleListResult[size];
		}
	};
}
