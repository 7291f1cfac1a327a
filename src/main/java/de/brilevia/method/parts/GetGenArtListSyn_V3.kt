/*
 * Builds the parameter map for the web-service method named in the constructor string and turns
 * the reply into a GetGenArtListSynOut_V3. setData first lets the base class fill the map, then
 * adds the constructor values and values read from the user config. fromJSON hands the whole
 * response to getItem for the output class.
 */
package de.brilevia.method.parts

import de.brilevia.core.F
import de.brilevia.enums.ECatalogType
import de.brilevia.`object`.parts.GetGenArtListSynOut_V3
import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response

class GetGenArtListSyn_V3(val catalogType: ECatalogType, val kTypNr: Int, val syn: String, val selectedGenArts: String?,
                      val selectedEinspeiser: String?)
    : WebServiceV4Request<GetGenArtListSynOut_V3>("WebServiceMethodsDvse.Parts.GetGenArtListSyn.Method.GetGenArtListSyn_V3") {

    override fun setData(map: MutableMap<String, Any?>) {
        super.setData(map)

        map["SprNr"] = config.getSprNr()
        map["KTypNr"] = kTypNr
        map["FltNr"] = config.getUserConfig().getFltNr()
        map["BinLkz"] = config.getUserConfig().getBinLkz()
        map["TypArt"] = catalogType.id
        // A missing or non-numeric HKatNr is sent as 0, so "12" becomes 12 and "12a" or null
        // becomes 0.
        map["HKatNr"] = config.getUserConfig().getHKatNr()?.toIntOrNull()?:0
        map["Syn"] = syn
        map["KatTyp"] = F.toInteger(config.getUserConfig().getKatTyp())
        // Both selections may be null, and a null is stored as the key's value rather than leaving
        // the key out.
        map["SelectedGenArts"] = selectedGenArts
        map["SelectedEinspeiser"] = selectedEinspeiser
    }

    override fun fromJSON(response: WebServiceV4Response): GetGenArtListSynOut_V3 {
        return response.getItem(GetGenArtListSynOut_V3::class.java)
    }
}
