/*
 * Same request as SubmitDropDownItemClickCmd_V1, with identical constructor values and map keys,
 * but typed to return ExecuteCalcCmdOut_V1 and passing a base string with the _V2 suffix. setData
 * fills the map from the stored properties, and fromJSON reads the result object from the
 * response.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitDropDownItemClick

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcDropDownItem
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

@Suppress("CanBeParameter")
class SubmitDropDownItemClickCmd_V2 constructor(
    dataIn: ExecuteCalcCmdIn_V1?,
    calcState: CalcState?,
    item: CalcDropDownItem?,
    input: CalcInput?,
    resetCmds: Boolean?) : WebServiceV4Request<ExecuteCalcCmdOut_V1?>("WebServiceMethodsDvse.FastCalcCommander.SubmitDropDownItemClick.SubmitDropDownItemClickCmd_V2")
{
    val dataIn: ExecuteCalcCmdIn_V1? = dataIn
    val calcState : CalcState? = calcState
    val item: CalcDropDownItem?  = item
    val input: CalcInput? = input
    val resetCmds: Boolean? = resetCmds

    override fun setData(map: MutableMap<String, Any?>)
    {
        // Keys are the property names with a capital first letter; null properties still produce
        // an entry, so the map receives all five keys after the base entries.
        super.setData(map);
        map["DataIn"] = this.dataIn
        map["CalcState"] = this.calcState
        map["Item"] = this.item
        map["Input"] = this.input
        map["ResetCmds"] = this.resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // No field name is given, so the whole response item is deserialized.
        return response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
    }
}
