/*
 * Builds the parameter map for the web-service method named in the constructor string and parses
 * the reply into a SearchGenArtListOut_V2. setData keeps the base class's entries and then adds
 * the search text, the catalog type, the vehicle number and values from the user config. fromJSON
 * passes the whole response to getItem.
 */
package de.brilevia.method.parts

import de.brilevia.enums.ECatalogType
import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response

class SearchGenArtList_V2(val catalogType: ECatalogType, val kTypNr: Int, val query: String, val selectedGenArts: String?,
                                 val selectedEinspeiser: String?)
    : WebServiceV4Request<SearchGenArtListOut_V2>("WebServiceMethodsDvse.Parts.SearchGenArtList.SearchGenArtList_V2") {

    override fun setData(map: MutableMap<String, Any?>) {
        super.setData(map)

        map["BinLkz"] = config.getUserConfig().getBinLkz()
        map["FltNr"] = config.getUserConfig().getFltNr()
        // A missing or non-numeric HKatNr is sent as 0 rather than failing the request, as in the
        // V3 request.
        map["KatNr"] = config.getUserConfig().getHKatNr()?.toIntOrNull()?:0
        map["SprNr"] = config.getSprNr()
        map["Query"] = query
        // The catalog type is sent as its numeric id under ETypArt.
        map["ETypArt"] = catalogType.id
        map["KTypNr"] = kTypNr
        // A null selection is put into the map as a null value, not left out.
        map["SelectedGenArts"] = selectedGenArts
        map["SelectedEinspeiser"] = selectedEinspeiser
    }

    override fun fromJSON(response: WebServiceV4Response): SearchGenArtListOut_V2 {
        return response.getItem(SearchGenArtListOut_V2::class.java)
    }
}
