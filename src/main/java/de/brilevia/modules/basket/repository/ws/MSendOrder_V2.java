package de.brilevia.modules.basket.repository.ws;

import de.brilevia.modules.erp.repository.ws.data.Order_V1;
import de.brilevia.modules.erp.repository.ws.data.RequestedItem_V1;

import java.util.List;

/** The second version of the order method, for clients that use it. */
public class MSendOrder_V2 extends MSendOrder_V1 {
	public MSendOrder_V2(Order_V1 order, List<RequestedItem_V1> items) {
		super("WebServiceMethodsDvse.ErpV2.SendOrder.SendOrder_V2", order, items);
	}
}
