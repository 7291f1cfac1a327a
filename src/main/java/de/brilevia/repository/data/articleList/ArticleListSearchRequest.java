package de.brilevia.repository.data.articleList;

/** A page of a direct article search. */
public class ArticleListSearchRequest {
	public int PageIndex;
	public int PageSize;

	public ArticleListSearchRequest(int pageIndex, int pageSize) {
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
}
