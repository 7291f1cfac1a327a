/*
 * Wraps one named remote call that takes the same three values as SubmitCalcStateCmd_V1 but
 * returns the whole reply as ExecuteCalcCmdOut_V1 rather than its DataIn member.
 */
package de.brilevia.ws.v4.FastCalcCommander.SubmitCalcStateCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class SubmitCalcStateCmd_V2(val dataIn: ExecuteCalcCmdIn_V1?,
                                val calcState: CalcState?,
                                val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdOut_V1>("WebServiceMethodsDvse.FastCalcCommander.SubmitCalcStateCmd.SubmitCalcStateCmd_V2") {

    override fun setData(map: MutableMap<String, Any?>) {
        super.setData(map)
        // Null properties still become map entries with null values.
        map["DataIn"] = dataIn
        map["CalcState"] = calcState
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // deserializer?.create() yields null when no deserializer is set.
        return response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
    }
}
