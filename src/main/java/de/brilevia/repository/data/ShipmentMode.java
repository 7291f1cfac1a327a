package de.brilevia.repository.data;

/** A way an order may be dispatched, as the sign-in answers it. */
public class ShipmentMode {
	public String Description;
	public String Value;
	public boolean IsDefault;
}
