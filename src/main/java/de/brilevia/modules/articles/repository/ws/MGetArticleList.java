/*
 * Builds the V4 request for one page of an article list and converts its answer into an
 * ArticleListResult. setData reads what to list from the shared ArticleListState, and the page and
 * filter choices from the ArticleListRequest. fromJSON converts the V3 articles and copies the
 * filter lists, profit ids and page count. ArticlesModule's list loader sends this request after
 * any direct search has filled the state's articles.
 */
package de.brilevia.modules.articles.repository.ws;

import de.brilevia.modules.DAT.repository.data.SectionItem;
import de.brilevia.modules.articles.repository.ws.data.ArticleListOut_V3;
import de.brilevia.object.Article;
import de.brilevia.repository.converters.ArticleConverter;
import de.brilevia.repository.data.articleList.ArticleListRequest;
import de.brilevia.repository.data.articleList.ArticleListResult;
import de.brilevia.ui.view.articleList.ArticleListController;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of the articles the list's state selects (a product group of a vehicle type, given
 * articles, generic articles or sections, or a synonym), narrowed by the request's filters.
 */
public class MGetArticleList extends WebServiceV4Request<ArticleListResult> {
	final ArticleListController.ArticleListState state;
	final ArticleListRequest request;

	public MGetArticleList(ArticleListController.ArticleListState state, ArticleListRequest request) {
		super("WebServiceMethodsDvse.Parts.GetArticleList.GetArticleList_V3");
		this.state = state;
		this.request = request;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base entries go in first, so the keys below overwrite any entry of the same name.
		super.setData(map);
		map.put("TypArt", state.CatalogType.getId());
		map.put("KTypNr", state.getKTypNr());
		// Without a tree node, NodeId is still put, with a null value.
		map.put("NodeId", state.TreeNode != null ? state.TreeNode.Id : null);
		map.put("TreeId", state.TreeId);
		List<Long> genArtNrs = state.GenArts;
		// Sections of a graphical search take the place of the state's generic articles, and their
		// GenArtNrs are sent instead. For example, two sections showing 100 and 200 send [100,
		// 200].
		if (state.GpsSectionRows != null) {
			genArtNrs = new ArrayList<>();
			for (SectionItem section : state.GpsSectionRows) genArtNrs.add(section.GenArtNr);
		}
		map.put("GenArtNrs", genArtNrs);
		// ArtNrs is put only when the state holds articles, so otherwise the key is absent rather
		// than null. After a direct search, these are its hits.
		if (state.Articles != null) {
			List<Long> artNrs = new ArrayList<>();
			for (Article article : state.Articles) artNrs.add(article.ArtNr);
			map.put("ArtNrs", artNrs);
		}
		map.put("Query", state.SynonimQuery);
		map.put("PageIndex", request.PageIndex);
		map.put("PageSize", request.PageSize);
		// The request type is sent by its enum name.
		map.put("RequestType", request.requestType.name());
		map.put("SelectedGenArts", request.SelectedGenArts);
		map.put("SelectedEinspeiser", request.SelectedEinspeiser);
		map.put("SelectedLocations", request.SelectedLocations);
		map.put("SelectedCriteria", request.SelectedCriteria);
		map.put("ExtendedAssortment", request.ExtendedAssortment);
	}

	@Override
	public ArticleListResult fromJSON(WebServiceV4Response response) {
		ArticleListOut_V3 out = response.getItem(ArticleListOut_V3.class);
		ArticleListResult result = new ArticleListResult();
		// Only the articles are converted, to the app's Article type. The filter lists already
		// arrive as the list's item types and are copied as they are.
		result.Articles = ArticleConverter.convertV3(out.Articles);
		result.GenArts = out.GenArts;
		result.Einspeiser = out.Einspeiser;
		result.Locations = out.Locations;
		result.Criteria = out.Criteria;
		result.ExtendedAssortment = out.ExtendedAssortment;
		result.ProfitIds = out.ProfitIds;
		// The page count goes through a setter and not a field.
		result.setPageCount(out.PageCount);
		return result;
	}
}
