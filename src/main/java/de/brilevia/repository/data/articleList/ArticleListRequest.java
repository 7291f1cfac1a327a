/*
 * Holds the page and filter choices of an article-list request. requestType starts at Full. The
 * filter lists and ExtendedAssortment stay null until a caller sets them, and null leaves that
 * filter unset.
 */
package de.brilevia.repository.data.articleList;

import java.io.Serializable;
import java.util.List;

/** The page and filters an article list asks for. */
public class ArticleListRequest implements Serializable {
	public int PageIndex;
	public int PageSize;
	public ArticleListRequestType requestType = ArticleListRequestType.Full;
	public List<Long> SelectedGenArts;
	public List<Long> SelectedEinspeiser;
	public List<String> SelectedLocations;
	/** "CritNr:Value" */
	public List<String> SelectedCriteria;
	public Boolean ExtendedAssortment;

	public ArticleListRequest(int pageIndex, int pageSize) {
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
}
