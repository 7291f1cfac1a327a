package de.brilevia.ws.v4.ErpV2;

import java.io.Serializable;
import java.util.List;

public class Quantity_V1 implements Serializable {
	public Double Value;
	public String Description;
	public Double Division;
	public Double MinQuantity;
	public Double MaxQuantity;
	public String QuantityUnit;
	public String PackingUnit;
	public String ExpectedDeliveryTime;
	public List<String> Memo;
}
