/*
 * Sends the AddPartFromArticleList_V2 call with ten nullable arguments and parses the reply as
 * ExecuteCalcCmdOut_V1, though its DataIn argument is still an ExecuteCalcCmdIn_V1. setData adds
 * the base entries first, then one entry per field, keyed by the field's name.
 */
package de.brilevia.ws.v4.FastCalcCommander.AddPartFromArticleList

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class AddPartFromArticleList_V2(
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
) : WebServiceV4Request<ExecuteCalcCmdOut_V1>("WebServiceMethodsDvse.FastCalcCommander.AddPartFromArticleList.AddPartFromArticleList_V2") {


    override fun setData(map: MutableMap<String, Any?>) {
        // Base entries go in first, so a same-named key below overwrites them; null fields become
        // keys mapped to null.
        super.setData(map)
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



    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // This getItem overload takes no item key, unlike a lookup of DataIn; a null deserializer
        // passes null as its first argument.
        return response.getItem(deserializer?.create(),  ExecuteCalcCmdOut_V1::class.java)
    }
}
