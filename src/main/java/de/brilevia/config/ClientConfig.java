package de.brilevia.config;

/** The configuration of this app's client: how prices are shown and orders are placed. */
public class ClientConfig {
	public String DefaultCurrencyCode = "EUR";
	public boolean ShowTotalPurchasePrices;
	public boolean DirectOrder;
	public boolean ShowHighlightErpInfo;
	public boolean SendOrderV2;
	/** One basket per stock location. */
	public boolean MultiInstanceBasket;

	/** Orders go out through the second version of the order method. */
	public boolean useSendOrderV2() {
		return SendOrderV2;
	}

	/** Show the ERP's memo and status hints in the article list. */
	public boolean showHighlightErpInfo() {
		return ShowHighlightErpInfo;
	}

	public String getDefaultCurrencyCode() {
		return DefaultCurrencyCode;
	}

	public boolean showTotalPurchasePrices() {
		return ShowTotalPurchasePrices;
	}

	public boolean getDirectOrder() {
		return DirectOrder;
	}
}
