/*
 * Holds a generic article's number and name and passes it as a Parcelable. The Parcel constructor,
 * called by CREATOR, reads GenArtNr then Bez, matching writeToParcel's order. Both sides must
 * change together when fields are added.
 */
package de.brilevia.object.parts.uni;

import android.os.Parcel;
import android.os.Parcelable;

/** A generic article of a universal-parts list. */
public class GenArt implements Parcelable {
	public long GenArtNr;
	public String Bez;

	public GenArt() {
	}

	GenArt(Parcel p) {
		GenArtNr = p.readLong();
		Bez = p.readString();
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(GenArtNr);
		p.writeString(Bez);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<GenArt> CREATOR = new Parcelable.Creator<GenArt>() {
		public GenArt createFromParcel(Parcel p) {
			return new GenArt(p);
		}

		public GenArt[] newArray(int size) {
			return new GenArt[size];
		}
	};
}
