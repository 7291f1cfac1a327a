/*
 * Holds the optional eurotax module parameters and makes them Parcelable. writeToParcel writes the
 * four fields in a fixed order through Utils.writeToParcel. CREATOR.createFromParcel calls the
 * Parcel constructor, which reads them back in that same order and casts each value to its field
 * type.
 */
package de.brilevia.modules.eurotax

import android.os.Parcel
import android.os.Parcelable
import de.brilevia.data.TMA_State
import de.brilevia.util.Utils

class ModuleParams(var ktyp_id: Int? = null,
                   var kherNr: Int? = null,
                   var carId: Long? = null,
                   var tmaState: TMA_State? = null) : Parcelable {


    /**
     * The read order must match writeToParcel exactly; if either side is reordered, values land in
     * the wrong fields and the casts fail.
     */
    constructor(parcel: Parcel) : this(
        Utils.readFromParcel(parcel) as Int?,
        Utils.readFromParcel(parcel) as Int?,
        Utils.readFromParcel(parcel) as Long?,
        Utils.readFromParcel(parcel) as TMA_State?
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        Utils.writeToParcel(parcel, this.ktyp_id)
        Utils.writeToParcel(parcel, this.kherNr)
        Utils.writeToParcel(parcel, this.carId)
        Utils.writeToParcel(parcel, this.tmaState)
    }

    companion object CREATOR : Parcelable.Creator<ModuleParams> {
        override fun createFromParcel(parcel: Parcel): ModuleParams {
            return ModuleParams(parcel)
        }

        override fun newArray(size: Int): Array<ModuleParams?> {
            return arrayOfNulls(size)
        }
    }
}
