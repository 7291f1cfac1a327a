/*
 * Builds the ERP article information request and reads its answer. setData first lets the base
 * request fill the map, then adds the login data taken from the app config, the numeric context id
 * and the requested articles converted for that same context. fromJSON reads the answer's Items
 * list as Item_V1 objects.
 */
package de.brilevia.modules.erp.repository.ws;

import de.brilevia.app.AppContextProvider;
import de.brilevia.enums.erp.EContextId;
import de.brilevia.modules.erp.repository.ErpConverter;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.ws.data.Item_V1;
import de.brilevia.modules.erp.repository.ws.data.LoginInfos_V1;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

/** Prices, stock and availability of the requested articles; the items come in request order. */
public class MGetArticleInformation extends WebServiceV4Request<List<Item_V1>> {
	final List<ErpLightIn> request;
	final EContextId contextId;

	/**
	 * Both arguments are used only when setData runs, and contextId must not be null by then,
	 * since setData calls its getId for the map and also passes it to the converter.
	 */
	public MGetArticleInformation(List<ErpLightIn> request, EContextId contextId) {
		super("WebServiceMethodsDvse.ErpV2.GetArticleInformation.GetArticleInformation_V1");
		this.request = request;
		this.contextId = contextId;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("LoginInfos", LoginInfos_V1.fromConfig(AppContextProvider.getStaticAppContext()));
		map.put("ContextId", contextId.getId());
		// The articles are converted with the same context id that is sent as ContextId, so both
		// always agree.
		map.put("Items", ErpConverter.fromErpLightIns(request, contextId));
	}

	@Override
	public List<Item_V1> fromJSON(WebServiceV4Response response) {
		return response.getList("Items", Item_V1.class);
	}
}
