/*
 * Models a lookup request that carries nine optional values, eight scalars and a list of Long
 * values, and reads a GetCalcByGenArtsOut_V1 back from the reply. The constructor stores them in
 * read-only properties, setData copies each into the map under its name with a capital first
 * letter, and fromJSON deserializes the result.
 */
package de.brilevia.ws.v4.FastCalculator

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.GetCalcByGenArts.GetCalcByGenArtsOut_V1

class GetCalcByGenArts_V1(katNr: Int?, 
                          fltNr: Int?, 
                          sprNr: Int?, 
                          binLkz: Long?, 
                          lkz: String?, 
                          wkz: String?, 
                          eTypArt: Int?, 
                          kTypNr: Int?, 
                          genArtNrs: List<Long>?) : WebServiceV4Request<GetCalcByGenArtsOut_V1?>("WebServiceMethodsDvse.FastCalculator.GetCalcByGenArts_V1.GetCalcByGenArts_V1") 
{
    val katNr: Int? =  katNr
    val fltNr: Int? =  fltNr
    val sprNr: Int? =  sprNr
    val binLkz: Long? =  binLkz
    val lkz: String? = lkz
    val wkz: String? =  wkz
    val eTypArt: Int? =  eTypArt
    val kTypNr: Int? =  kTypNr
    /**
     * The reference is kept as passed; a null list is stored as null and later written as null
     * under GenArtNrs.
     */
    val genArtNrs: List<Long>? =  genArtNrs

    override fun setData(map: MutableMap<String, Any?>)
    {
        // Base entries go in first; all nine keys are written afterwards, nulls included, so a
        // same-named base key is replaced.
        super.setData(map);
        map["KatNr"] = this.katNr
        map["FltNr"] = this.fltNr
        map["SprNr"] = this.sprNr
        map["BinLkz"] = this.binLkz
        map["Lkz"] = this.lkz
        map["Wkz"] = this.wkz
        map["ETypArt"] = this.eTypArt
        map["KTypNr"] = this.kTypNr
        map["GenArtNrs"] = this.genArtNrs
    }

    override fun fromJSON(response: WebServiceV4Response): GetCalcByGenArtsOut_V1 {
        // The whole response item is deserialized as GetCalcByGenArtsOut_V1.
        return response.getItem(deserializer?.create(), GetCalcByGenArtsOut_V1::class.java)
    }
}
