/*
 * Models a request carrying a calculation input with its state, a reset flag and the current
 * ExecuteCalcCmdIn_V1, and maps the reply back to an ExecuteCalcCmdIn_V1. It matches
 * SubmitDropDownItemClickCmd_V1 without the item field, so setData writes four keys instead of
 * five.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitInputCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

@Suppress("CanBeParameter")
class SubmitInputCmd_V1 constructor(
    dataIn: ExecuteCalcCmdIn_V1?,
    calcState: CalcState?,
    input: CalcInput?,
    resetCmds: Boolean?) : WebServiceV4Request<ExecuteCalcCmdIn_V1?>("WebServiceMethodsDvse.FastCalcCommander.SubmitInputCmd.SubmitInputCmd_V1")
{
    val dataIn: ExecuteCalcCmdIn_V1? = dataIn
    val calcState : CalcState? = calcState
    val input: CalcInput? = input
    val resetCmds: Boolean? = resetCmds

    override fun setData(map: MutableMap<String, Any?>)
    {
        // Base entries go in first; the four keys below then replace any same-named base entries,
        // with null values included.
        super.setData(map);
        map["DataIn"] = this.dataIn
        map["CalcState"] = this.calcState
        map["Input"] = this.input
        map["ResetCmds"] = this.resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        // Returns only the "DataIn" part of the response.
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
