/*
 * Asks for the areas of one sub graphic, identified by its graphics group and its graphic id; both
 * values are sent as they were given.
 */
package de.brilevia.modules.eurotax.repository.ws;

import de.brilevia.object.eurotax.SensSub;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

/** The areas of a sub graphic. */
public class MGetSensSub extends WebServiceV4Request<List<SensSub>> {
	final Long mmtGrpId;
	final Long graphicId;

	public MGetSensSub(Long mmtGrpId, Long graphicId) {
		super("WebServiceMethodsDvse.Eurotax.GetEurotaxSensSub.Method.GetEurotaxSensSub_V1");
		this.mmtGrpId = mmtGrpId;
		this.graphicId = graphicId;
	}

	@Override
	public void setData(Map<String, Object> map) {
		map.put("MmtGrpID", mmtGrpId);
		map.put("GraphicID", graphicId);
	}

	@Override
	public List<SensSub> fromJSON(WebServiceV4Response response) {
		// The list is parsed by SensSub.fromJSONList from the raw JSON under the SensSubs key,
		// rather than through the response's getList.
		return SensSub.fromJSONList(response.getJson(), "SensSubs");
	}
}
