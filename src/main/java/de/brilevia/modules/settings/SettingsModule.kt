/*
 * Starts the settings screen with a localized title and a display type that defaults to All.
 */
package de.brilevia.modules.settings

import android.content.Context
import de.brilevia.app.AppContext
import de.brilevia.app.module.AppModule
import de.brilevia.modules.settings.ui.SettingsScreen
import de.brilevia.teccat.core.R

class SettingsModule(appContext: AppContext) : AppModule(appContext)  {
    companion object {
        fun getArgs( displayType:DisplayType = DisplayType.All ): Any? {
            return ModuleParam( displayType );
        }
    }



    override fun onStart(appContext: AppContext?, context: Context?, args: Any?) {
        val title = context!!.getString(R.string.textEinstellungen)
        // args must be a ModuleParam, such as getArgs returns, or the cast throws; context must be
        // non-null.
        SettingsScreen.Fragment.start( context, title,args as ModuleParam)
    }

    enum class DisplayType {
        All,Basket
    }

}
