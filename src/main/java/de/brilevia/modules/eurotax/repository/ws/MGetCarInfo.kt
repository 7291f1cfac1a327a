/*
 * Requests Eurotax car information for one vehicle type through the version 4 web service and
 * reads the response's "CarInfos" list into CarInfo objects.
 */
package de.brilevia.modules.eurotax.repository.ws

import de.brilevia.config.Config
import de.brilevia.config.UserConfig
import de.brilevia.core.F
import de.brilevia.modules.eurotax.repository.data.CarInfo
import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response

class MGetCarInfo(val kTypNr: Int?) :  WebServiceV4Request<List<CarInfo>>("WebServiceMethodsDvse.Eurotax.GetEurotaxCarInfo.Method.GetEurotaxCarInfo_V1") {
    /**
     * Builds the request parameters in a LinkedHashMap, which keeps insertion order: KTypNr, then
     * the user's Lkz and the language number from config.
     */
    override fun getData(): MutableMap<String, Any?> {
        val data = LinkedHashMap<String, Any?>()
        F.putIfValueNotNull(data, "KTypNr", kTypNr)
        F.putIfValueNotNull(data, "Lkz", config.userConfig.lkz)
        F.putIfValueNotNull(data, "LanguageID", config.sprNr)
        return data
    }

    override fun fromJSON(response: WebServiceV4Response): List<CarInfo> {
        return response.getList("CarInfos", CarInfo::class.java)
    }
}
