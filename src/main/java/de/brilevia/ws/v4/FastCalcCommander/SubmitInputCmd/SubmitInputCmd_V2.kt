/*
 * Variant of SubmitInputCmd_V1 with the same four constructor values and map keys, but typed to
 * ExecuteCalcCmdOut_V1 and reading a whole output object from the reply. setData fills the map
 * from the stored properties, and fromJSON takes the result from the response.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitInputCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcInput
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

@Suppress("CanBeParameter")
class SubmitInputCmd_V2 constructor(
    dataIn: ExecuteCalcCmdIn_V1?,
    calcState: CalcState?,
    input: CalcInput?,
    resetCmds: Boolean?) : WebServiceV4Request<ExecuteCalcCmdOut_V1?>("WebServiceMethodsDvse.FastCalcCommander.SubmitInputCmd.SubmitInputCmd_V2")
{
    val dataIn: ExecuteCalcCmdIn_V1? = dataIn
    val calcState : CalcState? = calcState
    val input: CalcInput? = input
    val resetCmds: Boolean? = resetCmds

    override fun setData(map: MutableMap<String, Any?>)
    {
        // The four keys written below match SubmitInputCmd_V1 exactly; null values are stored as
        // entries too.
        super.setData(map);
        map["DataIn"] = this.dataIn
        map["CalcState"] = this.calcState
        map["Input"] = this.input
        map["ResetCmds"] = this.resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // Deserializes the whole response item.
        return response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
    }
}
