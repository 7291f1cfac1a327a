package de.brilevia.repository.data.articleList;

/** Full asks for articles and filters, Filters for the filter lists only. */
public enum ArticleListRequestType {
	Full, Filters
}
