/*
 * Wraps one named remote call that sends the input data, a complete calculation state and the
 * reset flag, and returns the DataIn object from the reply.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitCalcStateCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class SubmitCalcStateCmd_V1(
    val dataIn: ExecuteCalcCmdIn_V1?,
    val calcState: CalcState?,
    val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdIn_V1>("WebServiceMethodsDvse.FastCalcCommander.SubmitCalcStateCmd.SubmitCalcStateCmd_V1") {

    override fun setData(map: MutableMap<String, Any?>) {
        // Called before the keys below, so they overwrite any same-named entries it writes.
        super.setData(map)
        map["DataIn"] = dataIn
        map["CalcState"] = calcState
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
