package de.brilevia.modules.erp.repository.ws.data;

import java.util.List;

/** The head of an order: its number, notes and how it is delivered and paid. */
public class Order_V1 {
	public String OrderID;
	public String OwnOrderId;
	public List<String> OrderMemo;
	public Address_V1 DeliveryAddress;
	public String ShipmentMode;
	public String Location;
	public String PaymentMode;
}
