/*
 * The availability of an article: its status, a text and an icon address.
 */
package de.brilevia.modules.erp.repository.ws.data;

import de.brilevia.enums.erp.EErpAvailabilityStatus;

public class AvailState_V1 {
	public String AvailDescription;
	public String AvailIconUrl;
	public EErpAvailabilityStatus Availstate;
}
