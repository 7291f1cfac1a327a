package de.brilevia.repository.data.articleList;

import de.brilevia.object.Article;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A page of an article list with the filters that apply to the whole list. */
public class ArticleListResult implements Serializable {
	public List<Article> Articles;
	public List<GenArtFilterItem> GenArts;
	public List<EinspeiserFilterItem> Einspeiser;
	public List<LocationFilterItem> Locations;
	public List<ArticleListGroupFilterItem<?>> Criteria;
	public Boolean ExtendedAssortment;
	/** GenArtNr to the id of its repair times. */
	public Map<Long, Long> ProfitIds;
	public int pageCount;

	/** The number of pages the server counted for this page size. */
	public int getPageCount(int pageSize) {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
