/*
 * Article data from the ERP system: identifiers, flags, status map, prices, quantities, stock
 * locations and availability. It nests further Items as alternatives and deposit articles. It can
 * be passed between components as a Parcelable or Serializable, with Utils helpers writing and
 * reading each field in one fixed order.
 */
package de.brilevia.modules.erp.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("serial")
public class Item implements Parcelable, Serializable {

	public HashMap<String, String> StatusInformations;
	public String PartNr;
	public Short PartStatus;
	public Byte FlagSB;
	public Byte FlagMat;
	public Byte FlagAt;
	public Byte FlagZub;
	public String Description;
	public String ShortCode;
	public List<String> ReferenceNr;
	public List<GenericPart> GenericPart;

	/**
	 * ErpDataLoader reads entries from this list by position and by price code, and may relabel
	 * their codes in place.
	 */
	public List<Price> Prices;

	public Quantity RequestedQuantity;

	/**
	 * Holds further Item instances, so parceling recurses through the alternatives.
	 */
	public List<Item> AlternativeItems;
	public List<Quantity> Quantities;
	public List<Location> Locations;

	public AvailState AvailState;
	public Long SupplierId;
	public String TraderPartNr;
	public List<String> Ean;
	public int QuantityDivision;

	/**
	 * ErpData counts this list to decide whether to show the deposit-articles hint.
	 */
	public List<Item> DepositArticles;

	/**
	 * A nullable Boolean, so it is read back with Boolean.class.
	 */
	public Boolean IsBlockReturn;

	public Item() {
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item[] newArray(int size) {
			return new Item[size];
		}

		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}
	};

	/**
	 * Field order differs from declaration order and must match writeToParcel exactly; a new field
	 * needs the same position in both methods.
	 */
	protected Item(Parcel src) {
		QuantityDivision = Utils.readFromParcel(src);
		AlternativeItems = Utils.readFromParcel(src, Item.class);
		AvailState = Utils.readFromParcel(src, AvailState.class);
		Locations = Utils.readFromParcel(src, Location.class);
		Prices = Utils.readFromParcel(src, Price.class);
		Quantities = Utils.readFromParcel(src, Quantity.class);

		TraderPartNr = Utils.readFromParcel(src);
		SupplierId = Utils.readFromParcel(src);
		PartNr = Utils.readFromParcel(src);

		RequestedQuantity = Utils.readFromParcel(src, Quantity.class);

		GenericPart = Utils.readFromParcel(src, GenericPart.class);

		Ean = Utils.readFromParcel(src);
		ShortCode = Utils.readFromParcel(src);
		Description = Utils.readFromParcel(src);
		FlagSB = Utils.readFromParcel(src);
		FlagMat = Utils.readFromParcel(src);
		FlagAt = Utils.readFromParcel(src);
		FlagZub = Utils.readFromParcel(src);
		PartStatus = Utils.readFromParcel(src);

		ReferenceNr = Utils.readFromParcel(src);
		StatusInformations = Utils.readFromParcel(src, HashMap.class);

		DepositArticles = Utils.readFromParcel(src, Item.class);

		IsBlockReturn = Utils.readFromParcel(src, Boolean.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, QuantityDivision);
		Utils.writeToParcel(dest, AlternativeItems);
		Utils.writeToParcel(dest, AvailState);
		Utils.writeToParcel(dest, Locations);
		Utils.writeToParcel(dest, Prices);
		Utils.writeToParcel(dest, Quantities);

		Utils.writeToParcel(dest, TraderPartNr);
		Utils.writeToParcel(dest, SupplierId);
		Utils.writeToParcel(dest, PartNr);

		Utils.writeToParcel(dest, RequestedQuantity);

		Utils.writeToParcel(dest, GenericPart);

		Utils.writeToParcel(dest, Ean);
		Utils.writeToParcel(dest, ShortCode);
		Utils.writeToParcel(dest, Description);
		Utils.writeToParcel(dest, FlagSB);
		Utils.writeToParcel(dest, FlagMat);
		Utils.writeToParcel(dest, FlagAt);
		Utils.writeToParcel(dest, FlagZub);
		Utils.writeToParcel(dest, PartStatus);

		Utils.writeToParcel(dest, ReferenceNr);
		Utils.writeToParcel(dest, StatusInformations);

		Utils.writeToParcel(dest, DepositArticles);

		Utils.writeToParcel(dest, IsBlockReturn);
	}
}
