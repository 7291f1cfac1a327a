/*
 * Holds a car type and passes it between Android components as a Parcelable. writeToParcel writes
 * the nine fields and the Parcel constructor, used by CREATOR, reads them back in that same order.
 */
package de.brilevia.object.cars;

import android.os.Parcel;
import android.os.Parcelable;

/** A car type (cars, car-like vans, motorcycles). */
public class KTyp implements Parcelable {
	public Integer KTypNr;
	public Integer KModNr;
	public String Bez;
	public String KModBez;
	public String KHerBez;
	public Integer BJvon;
	public Integer BJbis;
	public Integer KW;
	public Integer PS;

	public KTyp() {
	}

	KTyp(Parcel in) {
		// Each read must match writeToParcel's order field for field, so a new field goes at the
		// same place in both. readValue keeps null Integers null.
		KTypNr = (Integer) in.readValue(null);
		KModNr = (Integer) in.readValue(null);
		Bez = in.readString();
		KModBez = in.readString();
		KHerBez = in.readString();
		BJvon = (Integer) in.readValue(null);
		BJbis = (Integer) in.readValue(null);
		KW = (Integer) in.readValue(null);
		PS = (Integer) in.readValue(null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(KTypNr);
		dest.writeValue(KModNr);
		dest.writeString(Bez);
		dest.writeString(KModBez);
		dest.writeString(KHerBez);
		dest.writeValue(BJvon);
		dest.writeValue(BJbis);
		dest.writeValue(KW);
		dest.writeValue(PS);
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	public static final Creator<KTyp> CREATOR = new Creator<KTyp>() {
		@Override
		public KTyp createFromParcel(Parcel in) {
			return new KTyp(in);
		}

		@Override
		public KTyp[] newArray(int size) {
			return new KTyp[size];
		}
	};
}
