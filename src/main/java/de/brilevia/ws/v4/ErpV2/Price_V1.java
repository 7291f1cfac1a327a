/*
 * A price of an ERP item. It is Serializable, and its BatchSize is a Quantity_V1, which is
 * Serializable too.
 */
package de.brilevia.ws.v4.ErpV2;

import java.io.Serializable;

public class Price_V1 implements Serializable {
	public Short PriceCode;
	public Double Value;
	public String CurrencyCode;
	public String Description;
	public Boolean TaxIncluded;
	public Double VAT;
	public Quantity_V1 BatchSize;
}
