/*
 * The sub graphics are asked for by graphics group, main graphic id and graphic link together.
 * fromJSON reads the answer's GraphicSubs list as GraphicSub objects.
 */
package de.brilevia.modules.eurotax.repository.ws;

import de.brilevia.object.eurotax.GraphicSub;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

/** The sub graphics that a link of a main graphic leads to. */
public class MGetGraphicsSub extends WebServiceV4Request<List<GraphicSub>> {
	/**
	 * The three fields are fixed at construction and sent unchanged by setData, each under its own
	 * key.
	 */
	final Long mmtGrpId;
	final Long mainGraphicId;
	final String graphicLink;

	public MGetGraphicsSub(Long mmtGrpId, Long mainGraphicId, String graphicLink) {
		super("WebServiceMethodsDvse.Eurotax.GetEurotaxGraphicsSub.Method.GetEurotaxGraphicsSub_V1");
		this.mmtGrpId = mmtGrpId;
		this.mainGraphicId = mainGraphicId;
		this.graphicLink = graphicLink;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The keys are MmtGrpID, MainGraphicID and GraphicLink, as the web service expects them.
		map.put("MmtGrpID", mmtGrpId);
		map.put("MainGraphicID", mainGraphicId);
		map.put("GraphicLink", graphicLink);
	}

	@Override
	public List<GraphicSub> fromJSON(WebServiceV4Response response) {
		return response.getList("GraphicSubs", GraphicSub.class);
	}
}
