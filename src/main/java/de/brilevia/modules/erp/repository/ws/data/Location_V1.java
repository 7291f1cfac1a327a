package de.brilevia.modules.erp.repository.ws.data;

import de.brilevia.ws.v4.ErpV2.Quantity_V1;

import java.util.List;

/** A stock location with its quantities of the article. */
public class Location_V1 {
	public String Id;
	public String Name;
	public String Description;
	public boolean Default;
	public List<Quantity_V1> Quantities;
}
