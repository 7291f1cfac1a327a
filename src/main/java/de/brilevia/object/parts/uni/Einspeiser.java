/*
 * Holds a supplier's number and name and passes it between Android components as a Parcelable. The
 * Parcel constructor, called by CREATOR, reads EinspNr then Bez, the order writeToParcel writes
 * them. A null Bez survives the round trip.
 */
package de.brilevia.object.parts.uni;

import android.os.Parcel;
import android.os.Parcelable;

/** A supplier of a universal-parts list. */
public class Einspeiser implements Parcelable {
	public long EinspNr;
	public String Bez;

	public Einspeiser() {
	}

	Einspeiser(Parcel p) {
		EinspNr = p.readLong();
		Bez = p.readString();
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(EinspNr);
		p.writeString(Bez);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Einspeiser> CREATOR = new Parcelable.Creator<Einspeiser>() {
		public Einspeiser createFromParcel(Parcel p) {
			return new Einspeiser(p);
		}

		public Einspeiser[] newArray(int size) {
			return new Einspeiser[size];
		}
	};
}
