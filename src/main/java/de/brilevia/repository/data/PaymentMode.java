package de.brilevia.repository.data;

/** A way the user may pay an order, as the sign-in answers it. */
public class PaymentMode {
	public int SortNr;
	public String Description;
	public String Value;
	public boolean IsDefault;
}
