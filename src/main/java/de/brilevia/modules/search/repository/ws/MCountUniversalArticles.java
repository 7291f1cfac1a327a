/*
 * A request object for one V4 method: the constructor fixes the method name and the text, setData
 * adds the text as "Query", and fromJSON reads the answer as one CountArtListOut.
 */
package de.brilevia.modules.search.repository.ws;

import java.util.Map;

import de.brilevia.object.parts.uni.CountArtListOut;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** How many universal articles a text names. */
public class MCountUniversalArticles extends WebServiceV4Request<CountArtListOut> {
	final String query;

	public MCountUniversalArticles(String query) {
		super("WebServiceMethodsDvse.Parts.CountUniversalArticles.CountUniversalArticles_V1");
		this.query = query;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base entries go in first, then Query beside them.
		super.setData(map);
		map.put("Query", query);
	}

	@Override
	public CountArtListOut fromJSON(WebServiceV4Response response) {
		return response.getItem(CountArtListOut.class);
	}
}
