/*
 * Shape of an article in V4 ERP answers, read by Gson. It holds the article's numbers and flags,
 * quantities, stock locations, prices and availability state.
 */
package de.brilevia.ws.v4.ErpV2;

import de.brilevia.ws.v4.Common.ErpV2.KeyValueItem_V1;

import java.util.List;

/** An article as the V4 ERP answers it, its availability as a code. */
public class Item_V1 {
	public String TraderPartNr;
	public Long SupplierId;
	public String PartNr;
	public List<GenericPart_V1> GenericPart;
	public List<String> Ean;
	public String ShortCode;
	public String Description;
	public Byte FlagSB;
	public Byte FlagMat;
	public Byte FlagAt;
	public Byte FlagZub;
	public Short PartStatus;
	public List<String> ReferenceNr;
	public Quantity_V1 RequestedQuantity;
	public List<Quantity_V1> Quantities;
	public List<Location_V1> Locations;
	public List<Price_V1> Prices;
	public AvailState_V1 AvailState;
	public List<KeyValueItem_V1> StatusInformations;
	public List<String> Memo;
	/**
	 * Alternative and deposit articles nest as further Item_V1 values, so the shape is recursive.
	 */
	public List<Item_V1> AlternativeItems;
	public List<Item_V1> DepositArticles;
	public Boolean IsBlockReturn;
}
