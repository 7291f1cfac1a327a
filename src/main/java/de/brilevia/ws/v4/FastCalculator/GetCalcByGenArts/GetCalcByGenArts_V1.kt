/*
 * Describes one call to the GetCalcByGenArts_V1 web-service method. setData puts the nine nullable
 * fields into the parameter map under their own property names, null values included, and fromJSON
 * reads the reply as GetCalcByGenArtsOut_V1.
 */
package de.brilevia.ws.v4.FastCalculator.GetCalcByGenArts

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response

class GetCalcByGenArts_V1(
    val KatNr: Int?,
    val FltNr: Int?,
    val SprNr: Int?,
    val BinLkz: Long?,
    val Lkz: String?,
    val Wkz: String?,
    val ETypArt: Int?,
    val KTypNr: Int?,
    val GenArtNrs: List<Long>?
) : WebServiceV4Request<GetCalcByGenArtsOut_V1>("WebServiceMethodsDvse.FastCalculator.GetCalcByGenArts_V1.GetCalcByGenArts_V1") {

    override fun setData(map: MutableMap<String, Any?>) {
        // Called first, so the field values put below replace any same-named entries from the base
        // class.
        super.setData(map)
        map["KatNr"] = KatNr
        map["FltNr"] = FltNr
        map["SprNr"] = SprNr
        map["BinLkz"] = BinLkz
        map["Lkz"] = Lkz
        map["Wkz"] = Wkz
        map["ETypArt"] = ETypArt
        map["KTypNr"] = KTypNr
        map["GenArtNrs"] = GenArtNrs
    }

    override fun fromJSON(response: WebServiceV4Response): GetCalcByGenArtsOut_V1 = response.getItem(deserializer?.create(), GetCalcByGenArtsOut_V1::class.java)
}
