/*
 * Fetches autocomplete suggestions for a query over HTTP and parses them from JSON. `run` wraps
 * `getSuggestions` in a debug timer topic, records any error in it and rethrows it.
 * `getSuggestions` fills the `{0}`–`{3}` placeholders in `baseUrl` with a mode id, two
 * configuration values and the encoded query, then sends a GET request.
 */
package de.brilevia.repository.loaders

import android.net.Uri
import android.os.Handler
import de.brilevia.core.DebugTimer
import de.brilevia.core.F
import de.brilevia.dataservice.http.EReqMethodType
import de.brilevia.dataservice.http.OkHttp
import de.brilevia.modules.search.repository.data.ESearchContext
import de.brilevia.repository.AsyncDataLoader
import de.brilevia.tools.Json
import java.io.IOException

class AutocompleteDataLoader(
        val baseUrl: String,
        val searchContext: ESearchContext
) : AsyncDataLoader<String, List<AutocompleteItem>>() {

    override fun run(handler: Handler?, arg: String?): List<AutocompleteItem> {
        val timer = DebugTimer.startTopic(javaClass.simpleName)

        try {
            // A null `arg` throws here, and the exception is traced and rethrown like any other
            // failure.
            return this.getSuggestions(arg!!, timer)
        } catch (ex: Exception) {
            timer.trace("ERROR", ex.toString())
            throw ex
        } finally {
            // Runs on success and on failure, so the topic is always closed.
            timer.endTopic(true)
        }
    }

    @Throws(IOException::class)
    fun getSuggestions(query: String, debug: DebugTimer): List<AutocompleteItem> {
        var url = baseUrl.replace("{0}", F.toString(getModeId(searchContext)))
        url = url.replace("{1}", appContext.config.userConfig.fltNr)
        url = url.replace("{2}", appContext.config.sprNr.toString())

        // The query is encoded before substitution so spaces or reserved characters cannot break
        // the URL; for example, "a b" becomes "a%20b".
        val encodedString = Uri.encode(query)
        url = url.replace("{3}", encodedString)
        debug.trace("URL encoded", url)

        // The trailing name/value arguments pass the final URL for both Referer and Origin.
        val response = OkHttp.getInstance().getResponse(url, null, EReqMethodType.GET, "Referer", url, "Origin", url)

        debug.trace("HTTP response received")

        return Json.getList<AutocompleteItem>(response.Stream, null, AutocompleteItem::class.java)
    }

    /**
     * `SearchTree` and every unlisted context both map to 5.
     */
    private fun getModeId(context: ESearchContext): Int {
        when (context) {
            ESearchContext.Vehicle -> return 3
            ESearchContext.UniversalArticle, ESearchContext.Tools -> return 2
            ESearchContext.Bikes -> return 4
            ESearchContext.SearchTree -> return 5
            else -> return 5
        }
    }
}
