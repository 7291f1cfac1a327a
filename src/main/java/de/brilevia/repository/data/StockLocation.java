package de.brilevia.repository.data;

/** A stock location an order may be taken from, as the sign-in answers it. */
public class StockLocation {
	public String Description;
	public String Value;
}
