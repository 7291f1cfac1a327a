/*
 * A serializable price to show, with null-safe helpers.
 */
package de.brilevia.modules.erp.repository.data;

import de.brilevia.enums.erp.EPriceCode;

import java.io.Serializable;

/** A price to show: value, currency, the quantity it is for and its kind. */
public class PriceValue implements Serializable {
	public Double Value;
	public String Currency;
	/**
	 * Defaults to 1, so a price is per piece unless a batch is given; the basket total divides by
	 * it, so 10.0 for a batch of 5 counts as 2.0 each.
	 */
	public int BatchSize = 1;
	public EPriceCode PriceCode;

	public PriceValue(Double value, String currency, int batchSize, EPriceCode priceCode) {
		Value = value;
		Currency = currency;
		BatchSize = batchSize;
		PriceCode = priceCode;
	}

	public PriceValue(Double value, String currency, EPriceCode priceCode) {
		this(value, currency, 1, priceCode);
	}

	public static EPriceCode getPriceCode(PriceValue price) {
		return price != null ? price.PriceCode : null;
	}

	/**
	 * A price without a value counts as empty, even when it has a currency.
	 */
	public static boolean isNullOrEmpty(PriceValue price) {
		return price == null || price.Value == null;
	}
}
