/*
 * Builds an ERP order request for the version-4 web service. setData adds login infos, the order
 * and its lines under fixed keys, and fromJSON reads the reply as a single SendOrderOut_V1.
 */
package de.brilevia.modules.basket.repository.ws;

import de.brilevia.app.AppContextProvider;
import de.brilevia.modules.erp.repository.ws.data.LoginInfos_V1;
import de.brilevia.modules.erp.repository.ws.data.Order_V1;
import de.brilevia.modules.erp.repository.ws.data.RequestedItem_V1;
import de.brilevia.modules.erp.repository.ws.data.SendOrderOut_V1;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

/** Sends an order with its lines to the ERP; the answer carries the ERP's order number. */
public class MSendOrder_V1 extends WebServiceV4Request<SendOrderOut_V1> {
	final Order_V1 order;
	final List<RequestedItem_V1> items;

	public MSendOrder_V1(Order_V1 order, List<RequestedItem_V1> items) {
		this("WebServiceMethodsDvse.ErpV2.SendOrder.SendOrder_V1", order, items);
	}

	/**
	 * Package-private so a subclass can send the same payload under another method name.
	 */
	MSendOrder_V1(String methodName, Order_V1 order, List<RequestedItem_V1> items) {
		super(methodName);
		this.order = order;
		this.items = items;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		// Login infos are built from the static app context on every call, so the current
		// configuration is sent.
		map.put("LoginInfos", LoginInfos_V1.fromConfig(AppContextProvider.getStaticAppContext()));
		map.put("Order", order);
		map.put("Items", items);
	}

	@Override
	public SendOrderOut_V1 fromJSON(WebServiceV4Response response) {
		return response.getItem(SendOrderOut_V1.class);
	}
}
