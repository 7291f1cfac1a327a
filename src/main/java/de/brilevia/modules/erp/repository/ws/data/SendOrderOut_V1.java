package de.brilevia.modules.erp.repository.ws.data;

/** The ERP's answer to an order. */
public class SendOrderOut_V1 {
	public Order_V1 Order;
}
