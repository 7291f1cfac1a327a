/*
 * Reports which filters an article-list query used. Each of the two entry points, one per request
 * type, passes the request's page index and the keywords, rendered as one text, to the app's
 * article-list filter event.
 */
package de.brilevia.ui.view.articleList;

import de.brilevia.app.AppContext;
import de.brilevia.data.TMA_State;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListRequest;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListResult;
import de.brilevia.repository.data.articleList.ArticleListRequest;
import de.brilevia.repository.data.articleList.ArticleListResult;

/** Tracking of article-list queries. */
public class ArticleListHelper {
	/** The names of the selected filters. */
	public static class EventKeywords {
		final String criteria;
		final String genArt;
		final String supplier;

		public EventKeywords(String criteria, String genArt, String supplier) {
			this.criteria = criteria;
			this.genArt = genArt;
			this.supplier = supplier;
		}

		@Override
		public String toString() {
			// A null name prints as "null", so criteria "A" with nothing else set gives
			// "criteria=A genArt=null supplier=null".
			return "criteria=" + criteria + " genArt=" + genArt + " supplier=" + supplier;
		}
	}

	public static void ArticleListFilterEvent(AppContext appContext, TMA_State tmaState, ArticleListRequest request, ArticleListResult result, EventKeywords keywords) {
		// PageIndex is the only value taken from the request.
		appContext.getEvents().articleListFilter(tmaState, request.PageIndex, keywords.toString());
	}

	public static void UniversalArticleListFilterEvent(AppContext appContext, TMA_State tmaState, UniversalArticleListRequest request, UniversalArticleListResult result, EventKeywords keywords) {
		// Raises the same event as the plain list, so both kinds of list are tracked alike.
		appContext.getEvents().articleListFilter(tmaState, request.PageIndex, keywords.toString());
	}
}
