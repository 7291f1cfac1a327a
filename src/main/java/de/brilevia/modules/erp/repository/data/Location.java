/*
 * Plain serializable data holder; quantity and expected delivery time are kept as strings, not
 * numbers.
 */
package de.brilevia.modules.erp.repository.data;

import de.brilevia.enums.erp.EErpAvailabilityStatus;

import java.io.Serializable;

/** A stock location with its quantity. */
public class Location implements Serializable {
	public String Id;
	public String Name;
	public String Title;
	public String Description;
	public String Quantity;
	public EErpAvailabilityStatus Availability;
	public String AvailabilityDescription;
	public String AvailabilityIcon;
	public String ExpectedDeliveryTime;
}
