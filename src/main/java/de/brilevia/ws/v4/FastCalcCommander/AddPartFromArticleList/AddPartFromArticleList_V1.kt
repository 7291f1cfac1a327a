/*
 * Sends the AddPartFromArticleList_V1 call with ten nullable arguments and returns the reply's
 * DataIn item as ExecuteCalcCmdIn_V1. setData fills the base map first, then adds one entry per
 * field, keyed by the field's name.
 */
package de.brilevia.ws.v4.FastCalcCommander.AddPartFromArticleList

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class AddPartFromArticleList_V1(
    val DataIn: ExecuteCalcCmdIn_V1?,
    val EArtNr: String?,
    val GenArtId: String?,
    val GenArtNr: Long?,
    val IArtNr: Long?,
    val OeGroupId: String?,
    val ParentCalcState: CalcState?,
    val PartId: String?,
    val ResetCmds: Boolean?,
    val SupplierId: Long?
) : WebServiceV4Request<ExecuteCalcCmdIn_V1>("WebServiceMethodsDvse.FastCalcCommander.AddPartFromArticleList.AddPartFromArticleList_V1") {


    override fun setData(map: MutableMap<String, Any?>) {
        // Base entries go in first, so any key put below replaces a base value of the same name.
        super.setData(map)
        // Null fields are still stored, as keys mapped to null.
        map.put("DataIn", DataIn)
        map.put("EArtNr", EArtNr)
        map.put("GenArtId", GenArtId)
        map.put("GenArtNr", GenArtNr)
        map.put("IArtNr", IArtNr)
        map.put("OeGroupId", OeGroupId)
        map.put("ParentCalcState", ParentCalcState)
        map.put("PartId", PartId)
        map.put("ResetCmds", ResetCmds)
        map.put("SupplierId", SupplierId)
    }



    /**
     * Reads only the DataIn item of the reply; a null deserializer passes null to getItem.
     */
    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
