/*
 * Builds the V4 request for the article direct search and turns its answer into an
 * ArticleDirectSearchResult. setData adds the query, search domain, OE-number flag and page to
 * whatever the base request puts in the map. fromJSON converts the answer's V3 articles and reads
 * the total hit count straight from the raw JSON, because ArticleListOut_V3 has no field for it.
 */
package de.brilevia.modules.articles.repository.ws;

import com.google.gson.JsonParser;

import java.util.Map;

import de.brilevia.enums.ArticleDirectSearchDomain;
import de.brilevia.modules.articles.repository.ws.data.ArticleListOut_V3;
import de.brilevia.repository.converters.ArticleConverter;
import de.brilevia.repository.data.ArticleDirectSearchResult;
import de.brilevia.repository.data.articleList.ArticleListSearchRequest;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** A page of the articles whose numbers (article, wholesaler or OE number) contain the query. */
public class MGetArticleDirectSearch extends WebServiceV4Request<ArticleDirectSearchResult> {
	final String query;
	final ArticleDirectSearchDomain domain;
	final boolean withOeNumbers;
	final ArticleListSearchRequest request;

	public MGetArticleDirectSearch(String query, ArticleDirectSearchDomain domain, boolean withOeNumbers, ArticleListSearchRequest request) {
		super("WebServiceMethodsDvse.Parts.GetArticleDirectSearch.GetArticleDirectSearch_V1");
		this.query = query;
		this.domain = domain;
		this.withOeNumbers = withOeNumbers;
		this.request = request;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base entries go in first, so the keys below overwrite any entry of the same name.
		super.setData(map);
		map.put("Query", query);
		// The domain is sent by its enum name, for example "All".
		map.put("SearchDomain", domain.name());
		map.put("OeNumbers", withOeNumbers);
		map.put("PageIndex", request.PageIndex);
		map.put("PageSize", request.PageSize);
	}

	@Override
	public ArticleDirectSearchResult fromJSON(WebServiceV4Response response) {
		ArticleListOut_V3 out = response.getItem(ArticleListOut_V3.class);
		ArticleDirectSearchResult result = new ArticleDirectSearchResult();
		result.Articles = ArticleConverter.convertV3(out.Articles);
		// The JSON is parsed a second time only to read TotalCount, which the item mapping above
		// does not keep.
		result.TotalCount = JsonParser.parseString(response.getJson()).getAsJsonObject().get("TotalCount").getAsInt();
		return result;
	}
}
