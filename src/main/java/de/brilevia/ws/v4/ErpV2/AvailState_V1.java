package de.brilevia.ws.v4.ErpV2;

public class AvailState_V1 {
	public String AvailDescription;
	public String AvailIconUrl;
	/** The code of EErpAvailabilityStatus. */
	public Short Availstate;
}
