package de.brilevia.ws.v4.ErpV2;

import java.util.List;

/** A stock location with its quantities of the article. */
public class Location_V1 {
	public String Id;
	public String Name;
	public String Description;
	public List<Quantity_V1> Quantities;
}
