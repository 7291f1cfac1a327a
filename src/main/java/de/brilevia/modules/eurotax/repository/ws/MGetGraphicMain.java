/*
 * Request for the main graphic of one graphics group. setData sends only that group's MmtGrpID,
 * and fromJSON reads the response as a single GraphicMain.
 */
package de.brilevia.modules.eurotax.repository.ws;

import de.brilevia.modules.eurotax.repository.data.GraphicMain;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

public class MGetGraphicMain extends WebServiceV4Request<GraphicMain> {
	final Long mmtGrpId;

	public MGetGraphicMain(Long mmtGrpId) {
		super("WebServiceMethodsDvse.Eurotax.GetEurotaxGraphicMain.Method.GetEurotaxGraphicMain_V1");
		this.mmtGrpId = mmtGrpId;
	}

	@Override
	public void setData(Map<String, Object> map) {
		map.put("MmtGrpID", mmtGrpId);
	}

	@Override
	public GraphicMain fromJSON(WebServiceV4Response response) {
		return response.getItem(GraphicMain.class);
	}
}
