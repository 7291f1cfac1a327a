/*
 * Builds the V4 request for one page of a universal-parts node's articles and converts its answer.
 * The node and tree are fixed at construction, while each UniversalArticleListRequest supplies the
 * page, the request type and the selected generic articles, suppliers and criteria. fromJSON
 * reuses ArticleListOut_V3 and takes its articles, generic-article, supplier and criteria filters
 * and page count. Its locations, extended-assortment flag and profit ids are not carried over.
 */
package de.brilevia.modules.articles.repository.ws;

import de.brilevia.modules.articles.repository.ws.data.ArticleListOut_V3;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListRequest;
import de.brilevia.modules.articles.universalArticleList.repository.data.UniversalArticleListResult;
import de.brilevia.repository.converters.ArticleConverter;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

/** A page of the articles of a universal-parts node, narrowed by the request's filters. */
public class MGetUniversalArticleList extends WebServiceV4Request<UniversalArticleListResult> {
	final Integer nodeId;
	final Integer treeId;
	final UniversalArticleListRequest request;

	public MGetUniversalArticleList(Integer nodeId, Integer treeId, UniversalArticleListRequest request) {
		super("WebServiceMethodsDvse.Parts.GetUniversalArticleList.GetUniversalArticleList_V1");
		this.nodeId = nodeId;
		this.treeId = treeId;
		this.request = request;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base entries go in first, so the keys below overwrite any entry of the same name.
		super.setData(map);
		map.put("NodeId", nodeId);
		map.put("TreeId", treeId);
		map.put("PageIndex", request.PageIndex);
		map.put("PageSize", request.PageSize);
		// The request type is sent by its enum name. It is Full unless the caller changes it.
		map.put("RequestType", request.requestType.name());
		map.put("SelectedGenArts", request.selectedGenArts);
		map.put("SelectedEinspeiser", request.selectedEinspeiser);
		map.put("SelectedCriteria", request.selectedCriteria);
	}

	@Override
	public UniversalArticleListResult fromJSON(WebServiceV4Response response) {
		ArticleListOut_V3 out = response.getItem(ArticleListOut_V3.class);
		UniversalArticleListResult result = new UniversalArticleListResult();
		result.articles = ArticleConverter.convertV3(out.Articles);
		result.genArts = out.GenArts;
		result.einspeiser = out.Einspeiser;
		result.criteria = out.Criteria;
		result.pageCount = out.PageCount;
		return result;
	}
}
