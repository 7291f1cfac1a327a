package de.brilevia.modules.basket;

import de.brilevia.modules.basket.ui.OrderOptionsController;

/** Raised when the order-options dialog closes: with the order to send, or null when cancelled. */
public class OrderOptionsConfirmation {
	public final OrderOptionsController.Order order;

	public OrderOptionsConfirmation(OrderOptionsController.Order order) {
		this.order = order;
	}
}
