/*
 * Holds one page of an article list as the V4 server answers it. MGetArticleList,
 * MGetUniversalArticleList and MGetArticleDirectSearch all read their answer into it and convert
 * only the articles.
 */
package de.brilevia.modules.articles.repository.ws.data;

import de.brilevia.object.common.article.Article_V3;
import de.brilevia.repository.data.articleList.ArticleListGroupFilterItem;
import de.brilevia.repository.data.articleList.EinspeiserFilterItem;
import de.brilevia.repository.data.articleList.GenArtFilterItem;
import de.brilevia.repository.data.articleList.LocationFilterItem;

import java.util.List;
import java.util.Map;

/** A page of an article list as the server answers it. */
public class ArticleListOut_V3 {
	public List<Article_V3> Articles;
	public List<GenArtFilterItem> GenArts;
	public List<EinspeiserFilterItem> Einspeiser;
	public List<LocationFilterItem> Locations;
	public List<ArticleListGroupFilterItem<?>> Criteria;
	public Boolean ExtendedAssortment;
	/**
	 * Copied unchanged into ArticleListResult.ProfitIds.
	 */
	public Map<Long, Long> ProfitIds;
	/**
	 * A primitive, so it stays 0 when nothing sets it.
	 */
	public int PageCount;
}
