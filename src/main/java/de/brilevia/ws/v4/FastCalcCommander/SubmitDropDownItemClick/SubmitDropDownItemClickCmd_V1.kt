/*
 * Models a request carrying a drop-down item, calculation input and state, a reset flag and the
 * current ExecuteCalcCmdIn_V1. The constructor keeps the five values in read-only properties,
 * setData copies them under fixed keys into a map, and fromJSON turns the reply into an updated
 * ExecuteCalcCmdIn_V1.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitDropDownItemClick

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcDropDownItem
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

@Suppress("CanBeParameter")
class SubmitDropDownItemClickCmd_V1 constructor(
    dataIn: ExecuteCalcCmdIn_V1?,
    calcState: CalcState?,
    item: CalcDropDownItem?,
    input: CalcInput?,
    resetCmds: Boolean?) : WebServiceV4Request<ExecuteCalcCmdIn_V1?>("WebServiceMethodsDvse.FastCalcCommander.SubmitDropDownItemClick.SubmitDropDownItemClickCmd_V1")
{
    val dataIn: ExecuteCalcCmdIn_V1? = dataIn
    val calcState : CalcState? = calcState
    val item: CalcDropDownItem?  = item
    val input: CalcInput? = input
    val resetCmds: Boolean? = resetCmds

    override fun setData(map: MutableMap<String, Any?>)
    {
        // The base entries go in first, so a same-named key from the base call would be
        // overwritten below; each key is written even when its value is null.
        super.setData(map);
        map["DataIn"] = this.dataIn
        map["CalcState"] = this.calcState
        map["Item"] = this.item
        map["Input"] = this.input
        map["ResetCmds"] = this.resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        // V1 reads only the "DataIn" field of the response, so the result is the updated input,
        // not a full output object.
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
