/*
 * Per-article ERP result: quantity, availability, display prices, the underlying Item, status
 * flags and an optional Exception. It can be passed between components as a Parcelable or
 * Serializable. The hint methods build display text from the StatusInformations map, the Item's
 * deposit articles and the block flags.
 */
package de.brilevia.modules.erp.repository.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.core.F;
import de.brilevia.enums.erp.EErpAvailabilityStatus;
import de.brilevia.teccat.core.R;
import de.brilevia.util.Utils;
import de.brilevia.ws.v4.ErpV2.Price_V1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("serial")
public class ErpData implements Parcelable, Serializable {

	public static ErpData EMPTY = new ErpData();

	public Integer Quantity;

	public HashMap<String, String> StatusInformations;
	/**
	 * Defaults to 1 and is returned as-is by getQuantityDivision.
	 */
	public int Division = 1;
	public EErpAvailabilityStatus Availability;
	public String AvailIconUrl;
	public String AvailDescription;
	public String Memo;
	public Item Item;

	public boolean IsBlockReturn;

	public PriceValue PurchasePrice;
	public PriceValue SalesPrice;
	public PriceValue PromotionPrice;
	public PriceValue DepositPrice;

	public PriceValue DiscountPrice;

	public List<Price_V1> PricesDTO;

	public boolean IsCompleteHint;

	public Exception Exception;

	/**
	 * Only the purchase and sales prices count; promotion, deposit and discount prices are
	 * ignored.
	 */
	public boolean hasDisplayPrices() {
		return !PriceValue.isNullOrEmpty(PurchasePrice) || !PriceValue.isNullOrEmpty(SalesPrice);
	}

	public int getQuantityDivision() {
		return this.Division;
	}

	public ErpData() {

	}

	public ErpData(Exception exception) {
		this.Exception = exception;
	}

	/**
	 * Returns null when there is no status map, no deposit article and no block flag. Otherwise it
	 * joins up to three hints with CRLF in this order: non-returnable, deposit articles,
	 * promotional text.
	 */
	public String getStatusInformationHint(Context context) {

		if (StatusInformations == null &&
				(Item == null || F.count(Item.DepositArticles) <= 0) &&
				IsBlockReturn == false)
			return null;

		List<String> hints = new ArrayList<String>(2);

		String statusHints = F.get(StatusInformations, "NonReturnable");

		// Matches "Yes" case-insensitively, and the block flag alone also adds the hint.
		if (("Yes").equalsIgnoreCase(statusHints) || IsBlockReturn) {

			hints.add(context.getString(R.string.override_textNonReturnable));
		}

		if (Item != null && F.count(Item.DepositArticles) > 0) {
			hints.add(context.getString(R.string.textHasDepositArticles));
		}

		statusHints = F.get(StatusInformations, "Promotional");

		F.add(statusHints, hints);

		return Utils.join(hints, "\r\n");
	}

	public String getMemoHint() {
		return F.get(StatusInformations, "DATA-MEMO");
	}

	/**
	 * True only when the Item's "sellable" status is exactly lowercase "no"; a missing Item or
	 * missing key counts as not blocked.
	 */
	public boolean IsBlockedFromOrder() {
		boolean blocked = false;
		if (Item != null) {
			String sStatus = F.get(Item.StatusInformations, "sellable");
			blocked = "no".equals(sStatus);
		}

		return blocked;
	}

	public static final Parcelable.Creator<ErpData> CREATOR = new Parcelable.Creator<ErpData>() {
		public ErpData[] newArray(int size) {
			return new ErpData[size];
		}

		public ErpData createFromParcel(Parcel in) {
			return new ErpData(in);
		}
	};

	/**
	 * Must read fields in exactly the order writeToParcel writes them. DiscountPrice is neither
	 * written nor read, so it is null after unparceling.
	 */
	public ErpData(Parcel src) {
		Quantity = Utils.readFromParcel(src);
		Division = Utils.readFromParcel(src);
		Availability = Utils.readFromParcel(src, EErpAvailabilityStatus.class);
		AvailIconUrl = Utils.readFromParcel(src);
		AvailDescription = Utils.readFromParcel(src);
		Item = Utils.readFromParcel(src, Item.class);
		Memo = Utils.readFromParcel(src);

		PurchasePrice = Utils.readFromParcel(src, PriceValue.class);
		SalesPrice = Utils.readFromParcel(src, PriceValue.class);
		PromotionPrice = Utils.readFromParcel(src, PriceValue.class);
		DepositPrice = Utils.readFromParcel(src, PriceValue.class);

		PricesDTO = Utils.readFromParcel(src, Price_V1.class);

		StatusInformations = Utils.readFromParcel(src, HashMap.class);

		IsCompleteHint = Utils.readFromParcel(src);

		IsBlockReturn = Utils.readFromParcel(src, Boolean.class);

		// The exception is always the last field in the parcel layout.
		Exception = (Exception) F.readExceptionFromParcel(src);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Utils.writeToParcel(dest, Quantity);
		Utils.writeToParcel(dest, Division);
		Utils.writeToParcel(dest, Availability);
		Utils.writeToParcel(dest, AvailIconUrl);
		Utils.writeToParcel(dest, AvailDescription);
		Utils.writeToParcel(dest, Item);
		Utils.writeToParcel(dest, Memo);
		Utils.writeToParcel(dest, PurchasePrice);
		Utils.writeToParcel(dest, SalesPrice);
		Utils.writeToParcel(dest, PromotionPrice);
		Utils.writeToParcel(dest, DepositPrice);
		Utils.writeToParcel(dest, PricesDTO);
		Utils.writeToParcel(dest, StatusInformations);
		Utils.writeToParcel(dest, IsCompleteHint);
		Utils.writeToParcel(dest, IsBlockReturn);
		F.writeExceptionToParcel(dest, Exception);
	}
}
