/*
 * Carries two nullable lists as a Parcelable, with a hand-written format that writeToParcel and
 * Creator.createFromParcel must read and write in the same order. For each list, GenArts first and
 * then Einspeiser, it writes a flag: 0 for null, or 1 followed by the element count and then each
 * element. Reading mirrors this, so a null list comes back as null and an empty list comes back as
 * an empty list. Each element is written by its own writeToParcel and read back by its class's
 * CREATOR.
 */
package de.brilevia.method.parts

import android.os.Parcel
import android.os.Parcelable
import de.brilevia.`object`.common.Einspeiser_V1
import de.brilevia.`object`.common.GenArt_V1

data class SearchGenArtListOut_V2(
    val GenArts: MutableList<GenArt_V1>?,
    val Einspeiser: MutableList<Einspeiser_V1>?
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the flag 1 and the count before the elements so that the reader knows how many to
        // read. For example, two GenArts give 1, 2, and then two elements.
        if (GenArts != null) {
            parcel.writeInt(1)
            parcel.writeInt(GenArts.size)
            GenArts.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        else {
            // A 0 flag with no count marks a null list. It is distinct from an empty list, which
            // is written as 1, 0.
            parcel.writeInt(0)
        }
        if(Einspeiser != null) {
            parcel.writeInt(1)
            parcel.writeInt(Einspeiser.size)
            Einspeiser.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
        else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<SearchGenArtListOut_V2> {
        override fun createFromParcel(parcel: Parcel): SearchGenArtListOut_V2 {
            return SearchGenArtListOut_V2(
                when {
                    // Reads the GenArts flag first, matching the write order. The next int is read
                    // as a count only when the flag is not 0.
                    parcel.readInt() == 0 -> null
                    else -> {
                        var size = parcel.readInt()
                        val genArts = ArrayList<GenArt_V1>(size)
                        // Reads exactly size elements, so a size of 0 gives an empty list. The loop
                        // counts down to 0, so a negative size would never end.
                        while (size != 0) {
                            genArts.add(GenArt_V1.CREATOR.createFromParcel(parcel))
                            size--
                        }
                        genArts
                    }
                },
                when {
                    // Reads the Einspeiser flag only after every GenArts element has been
                    // consumed, because the two sections sit back to back in the parcel.
                    parcel.readInt() == 0 -> null
                    else -> {
                        var size = parcel.readInt()
                        val einspeiser = ArrayList<Einspeiser_V1>(size)
                        while (size != 0) {
                            einspeiser.add(Einspeiser_V1.CREATOR.createFromParcel(parcel))
                            size--
                        }
                        einspeiser
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SearchGenArtListOut_V2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchGenArtListOut_V2> = Creator()
    }
}
