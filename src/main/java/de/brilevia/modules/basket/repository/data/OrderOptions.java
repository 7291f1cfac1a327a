/*
 * Passes the user's order choices between screens as a Parcelable, writing the texts as strings
 * and the delivery address as a Serializable.
 */
package de.brilevia.modules.basket.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilevia.modules.erp.repository.ws.data.Address_V1;

/** What the user chose for an order: note, dispatch, stock location, payment and address. */
public class OrderOptions implements Parcelable {
	public String Info;
	public String StockLocation;
	public String ShippingMode;
	public String PaymentMode;
	public Address_V1 DeliveryAddress;
	public String OrderId;

	public OrderOptions() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them, so any change on one side must
	 * be made on the other too, or the fields shift.
	 */
	protected OrderOptions(Parcel in) {
		Info = in.readString();
		StockLocation = in.readString();
		ShippingMode = in.readString();
		PaymentMode = in.readString();
		DeliveryAddress = (Address_V1) in.readSerializable();
		OrderId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Info);
		dest.writeString(StockLocation);
		dest.writeString(ShippingMode);
		dest.writeString(PaymentMode);
		dest.writeSerializable(DeliveryAddress);
		dest.writeString(OrderId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<OrderOptions> CREATOR = new Creator<OrderOptions>() {
		@Override
		public OrderOptions createFromParcel(Parcel in) {
			return new OrderOptions(in);
		}

		@Override
		public OrderOptions[] newArray(int size) {
			return new OrderOptions[size];
		}
	};
}
