package de.brilevia.modules.haynesPro.repository.data;

/** One priced repair time of the service's answer. */
public class ExtRepairtimesBasketItemV3 {
	public String id;
	public int calculatedTime;
	public int subtotal;
}
