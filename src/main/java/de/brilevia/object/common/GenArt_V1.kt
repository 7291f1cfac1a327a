/*
 * Value type carried across Android Parcels. writeToParcel and the private Parcel constructor must
 * agree on eight values in a fixed order, with the three booleans stored as 1 or 0 ints. Nr is the
 * only mutable property. The framework rebuilds instances through CREATOR.
 */
package de.brilevia.`object`.common

import android.os.Parcel
import android.os.Parcelable

data class GenArt_V1(
        var Nr: Long,
        val Bez: String,
        val Checked: Boolean,
        val ShowOnTop: Boolean,
        val ArticleCount: Int,
        val AssortmentFilteredArticleCount: Int,
        val IsAssortmentFiltered: Boolean,
        val TGSortNr: Int) : Parcelable {
    /**
     * The seventh int is decoded as IsAssortmentFiltered, where any nonzero value means true. The
     * eighth is TGSortNr, taken unchanged. Reordering either side would silently swap the two
     * fields.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Nr)
        parcel.writeString(Bez)
        parcel.writeInt(if (Checked) 1 else 0)
        parcel.writeInt(if (ShowOnTop) 1 else 0)
        parcel.writeInt(ArticleCount)
        parcel.writeInt(AssortmentFilteredArticleCount)
        parcel.writeInt(if (IsAssortmentFiltered) 1 else 0)
        parcel.writeInt(TGSortNr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenArt_V1> = object : Parcelable.Creator<GenArt_V1> {
            // The return type is nullable, but this implementation always returns a new instance.
            override fun createFromParcel(parcel: Parcel): GenArt_V1? {
                return GenArt_V1(parcel)
            }

            override fun newArray(size: Int): Array<GenArt_V1?> {
                return arrayOfNulls(size)
            }
        }
    }
}
