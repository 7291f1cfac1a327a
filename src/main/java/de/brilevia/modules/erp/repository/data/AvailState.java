/*
 * An ERP availability: a status with its description and an icon address, serializable.
 */
package de.brilevia.modules.erp.repository.data;

import de.brilevia.enums.erp.EErpAvailabilityStatus;

import java.io.Serializable;

public class AvailState implements Serializable {
	public String AvailDescription;
	public String AvailIconUrl;
	public EErpAvailabilityStatus Availstate;
}
