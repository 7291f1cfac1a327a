/*
 * A quantity of an ERP item with its limits, units and delivery time. Java serialization also
 * writes its AvailState, whose type comes from the erp module's package.
 */
package de.brilevia.ws.v4.ErpV2;

import de.brilevia.modules.erp.repository.ws.data.AvailState_V1;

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
	public AvailState_V1 AvailState;
}
