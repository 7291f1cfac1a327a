/*
 * Parcelable start argument for the settings module that carries only the display type.
 */
package de.brilevia.modules.settings

import android.os.Parcel
import android.os.Parcelable
import de.brilevia.app.module.BaseModuleParam

class ModuleParam(
    val displayType: SettingsModule.DisplayType,
) : BaseModuleParam() {


    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString( displayType.name )
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleParam> = Creator()
    }
    class Creator : Parcelable.Creator<ModuleParam>{
        override fun createFromParcel(parcel: Parcel): ModuleParam {
            // Reads back the enum name written by writeToParcel; a missing string throws at !! and
            // an unknown name throws in valueOf.
            return ModuleParam(
                SettingsModule.DisplayType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ModuleParam?> {
            return arrayOfNulls(size)
        }

    }
}
