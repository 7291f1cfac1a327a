package de.brilevia.modules.basket.repository;

import de.brilevia.app.AppContext;
import de.brilevia.modules.basket.repository.data.SendOrderResponse;

/** The link to a sent order in the user's web shop. */
class WebOrder {
	/** Fills the response's WebOrderUrl from the user's address pattern, where "{0}" is the order number. */
	static void setWebOrderUrl(AppContext appContext, SendOrderResponse res) {
		String pattern = appContext.getConfig().getUserConfig().WebOrderUrl;
		if (res != null && res.OrderId != null && pattern != null)
			res.WebOrderUrl = pattern.replace("{0}", res.OrderId);
	}
}
