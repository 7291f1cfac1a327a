/*
 * Keeps the selected currency formatter and the list of formatters users may pick from. The
 * selection starts from a locale saved in shared preferences, or else the default locale, and is
 * replaced and saved when a CurrencyFormatterChangedEventArgs event arrives. A user change clears
 * the list in the global cache, reloads it in the background, then announces the new list with
 * CurrencyFormatterListChangedEventArgs.
 */
package de.brilevia.modules.settings

import android.content.Context
import android.os.Handler
import de.brilevia.app.AppContext
import de.brilevia.app.UserChangedEventArgs
import de.brilevia.core.DebugTimer
import de.brilevia.core.F
import de.brilevia.repository.AsyncDataLoader
import de.brilevia.repository.LoaderCallback
import de.brilevia.tools.Events
import de.brilevia.tools.Json
import java.util.Locale

class CurrencyFormatterManager(private val appContext: AppContext) {


    private var selected : CurrencyFormatter

    /**
     * Null until a load has finished, and null again while a reload after a user change runs.
     */
    val availableCurrencyFormatters: List<CurrencyFormatter>?
        get() = appContext.globalCache.get(CurrencyFormatter::class.java) as List<CurrencyFormatter>?

    val currencyFormatter: CurrencyFormatter
        get() = selected

    init {

        selected = getFromPersistenceCache()?: CurrencyFormatter.getForCurrency( appContext.config.defaultCurrencyCode )
        appContext.appEvents.addEventHandler( this, UserChangedEventArgs::class.java, object : Events.EventHandler<UserChangedEventArgs> {
            override fun onEvent(sender: Any?, args: UserChangedEventArgs) {
                refreshCache()
            }
        } )

        // The new selection takes effect in memory before it is saved.
        appContext.appEvents.addEventHandler( this, CurrencyFormatterChangedEventArgs::class.java, object : Events.EventHandler<CurrencyFormatterChangedEventArgs> {
            override fun onEvent(sender: Any?, args: CurrencyFormatterChangedEventArgs) {
                selected = args.Data
                setToPersistenceCache(args.Data)
            }
        })
    }

    /**
     * Clearing first means readers see null rather than the previous user's list while loading.
     * dataLoader is assigned after init runs, so this must not be called from init.
     */
    private fun refreshCache(){
            setToMemoryCache(null)
            dataLoader.load(null,object : LoaderCallback<List<CurrencyFormatter>> {
                override fun perform( result: F.AsyncResult<List<CurrencyFormatter>> ) {
                    setToMemoryCache( result.Data )
                    appContext.appEvents.onEvent(this@CurrencyFormatterManager, CurrencyFormatterListChangedEventArgs(result.Data))
                }
            })
        }


    private val dataLoader: AsyncDataLoader<Void,List<CurrencyFormatter>> =
        object : AsyncDataLoader<Void, List<CurrencyFormatter>>() {
            // Builds one formatter per installed locale, all for the default currency code.
            override fun run(handler: Handler?, arg: Void?): List<CurrencyFormatter> {
                val timer = DebugTimer.startTopic(CurrencyFormatterManager::class.java.simpleName)
                val defaultCurrencyCode = appContext.config.defaultCurrencyCode
                val locales =  Locale.getAvailableLocales()

                timer.trace("locales: ${locales.size}, ${defaultCurrencyCode}")


                val result = mutableListOf<CurrencyFormatter>();
                for(locale in locales){
                        val format = CurrencyFormatter.getForCurrency( defaultCurrencyCode, locale)
                        timer.trace( locale.toString(), format.getSample( defaultCurrencyCode ))
                        result.add( format )
                }
                // Locales that print the fixed sample identically collapse to the first of them,
                // so the list shows each distinct appearance once, sorted by that sample text.
                val distinct = result.distinctBy {
                    it.getSample( defaultCurrencyCode )
                }.toMutableList()
                timer.endTopic(true);
                return distinct.sortedBy {
                    it.getSample( defaultCurrencyCode )
                }

            }

        }

    private fun setToMemoryCache(data: List<CurrencyFormatter>?) {
        appContext.globalCache.put(CurrencyFormatter::class.java,data  )
    }


    /**
     * Only the locale is stored, and the currency is rebuilt from the current default code, so a
     * changed default applies on the next start. Any read or parse failure yields null.
     */
    private fun getFromPersistenceCache(): CurrencyFormatter? {
        try {
            // The same name is used by setToPersistenceCache.
            val shared = appContext.context.getSharedPreferences(CurrencyFormatterManager::class.java.getSimpleName(), Context.MODE_PRIVATE)
            val sLocale = shared.getString("locale", null)
            if (sLocale != null) {
                val defaultCurrency = appContext.config.defaultCurrencyCode
                val locale = Json.getItem(sLocale, Locale::class.java)
                return CurrencyFormatter.getForCurrency(defaultCurrency, locale)
            }
        }
        catch ( x:Exception ){ x.printStackTrace() }
        return null
    }

    /**
     * Written asynchronously with apply, under the key that getFromPersistenceCache reads.
     */
    private fun setToPersistenceCache(currencyFormatter: CurrencyFormatter) {

        appContext.context.getSharedPreferences( CurrencyFormatterManager::class.java.simpleName,Context.MODE_PRIVATE ).edit() .putString("locale",
             Json.toJson( currencyFormatter.locale) ).apply()
    }


}
