/*
 * A full ERP price: value, currency, tax flag and rate, price code, and batch size.
 */
package de.brilevia.modules.erp.repository.data;

import java.io.Serializable;

public class Price implements Serializable {
	public String Description;
	public Short PriceCode;
	public Boolean TaxIncluded;
	public Double VAT;
	public Double Value;
	public String CurrencyCode;
	public int BatchSize;
}
