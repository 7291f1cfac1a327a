/*
 * Wraps one named remote call with the same parameters as GetCalcState_V1, but returns the whole
 * reply as ExecuteCalcCmdOut_V1 instead of only its DataIn member.
 */
package de.brilevia.ws.v4.FastCalcCommander.GetCalcState

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.ECalcState

class GetCalcState_V2(val dataIn: ExecuteCalcCmdIn_V1?,
                      val calcId: String?,
                      val calcETag: String?,
                      val calcStateType: ECalcState?,
                      val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdOut_V1>("WebServiceMethodsDvse.FastCalcCommander.GetCalcState.GetCalcState_V2") {

    override fun setData(map: MutableMap<String, Any?>) {
        // super.setData runs first, so any of these keys it also writes is overwritten here.
        super.setData(map)
        map["DataIn"] = dataIn
        map["CalcId"] = calcId
        map["CalcETag"] = calcETag
        map["CalcStateType"] = calcStateType
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // Uses the getItem overload without a key name, unlike V1, which reads the DataIn key.
        return response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
    }
}
