/*
 * Immutable value type that travels through Android Parcels one field at a time. writeToParcel and
 * the private Parcel constructor must handle the same seven values in the same order, with each
 * boolean stored as an int, 1 or 0. The framework rebuilds instances through CREATOR.
 */
package de.brilevia.`object`.common

import android.os.Parcel
import android.os.Parcelable

data class Einspeiser_V1(
        val Nr: Long,
        val Bez: String,
        val Checked: Boolean,
        val ShowOnTop: Boolean,
        val ArticleCount: Int,
        val AssortmentFilteredArticleCount: Int,
        val ABCPrio: Int) : Parcelable {
    /**
     * Reads the values in exactly the order they were written. Any nonzero int becomes true, and a
     * null string in the Bez slot throws through !!.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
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
        parcel.writeInt(ABCPrio)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Einspeiser_V1> =
                object : Parcelable.Creator<Einspeiser_V1> {
                    override fun createFromParcel(parcel: Parcel): Einspeiser_V1 {
                        return Einspeiser_V1(parcel)
                    }

                    override fun newArray(size: Int): Array<Einspeiser_V1?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
