/*
 * Plain fields only, with no logic. Compared with Item_V1 it carries a supplier name and one
 * location text, but no quantity list, availability, status information or alternatives. Its
 * deposit articles are requested items themselves.
 */
package de.brilevia.modules.erp.repository.ws.data;

import de.brilevia.ws.v4.ErpV2.Price_V1;
import de.brilevia.ws.v4.ErpV2.Quantity_V1;

import java.util.List;

/** An article asked of the ERP, or a line of an order. */
public class RequestedItem_V1 {
	public String TraderPartNr;
	public Long SupplierId;
	public String Supplier;
	public String PartNr;
	public List<GenericPart_V1> GenericPart;
	public List<String> Ean;
	public String Description;
	public Byte FlagSB;
	public Byte FlagMat;
	public Byte FlagAt;
	public Byte FlagZub;
	public Short PartStatus;
	public List<String> ReferenceNr;
	public Quantity_V1 RequestedQuantity;
	public String Location;
	public List<Price_V1> Prices;
	public List<String> Memo;
	public List<RequestedItem_V1> DepositArticles;
}
