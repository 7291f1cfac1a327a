package de.brilevia.modules.basket.repository.data;

/** The answer to a sent order: the server's order number, the local one and its messages. */
public class SendOrderResponse {
	/** How many orders the request held. */
	public final int Count;
	public final SendOrderRequest Request;
	public String OrderId;
	public String LocalOrderId;
	public String Message;
	public String Message2;
	/** Where the user sees the order on the web; null without a web shop. */
	public String WebOrderUrl;

	public SendOrderResponse(int count, SendOrderRequest request) {
		Count = count;
		Request = request;
	}
}
