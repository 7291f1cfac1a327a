package de.brilevia.modules.basket.repository.data;

import de.brilevia.object.BasketArticle;

import java.util.List;

/** What an order sent: the basket's articles and the options. */
public class SendOrderRequest {
	public final List<BasketArticle> Items;
	public final OrderOptions Options;

	public SendOrderRequest(List<BasketArticle> items, OrderOptions options) {
		Items = items;
		Options = options;
	}
}
