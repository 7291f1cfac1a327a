/*
 * Wraps one named remote call: it sends the input data, calculation id, ETag, state type and reset
 * flag, and returns the DataIn object from the reply.
 */
package de.brilevia.ws.v4.FastCalcCommander.GetCalcState

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.ECalcState

class GetCalcState_V1(val dataIn: ExecuteCalcCmdIn_V1?,
                      val calcId: String?,
                      val calcETag: String?,
                      val calcStateType: ECalcState?,
                      val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdIn_V1>("WebServiceMethodsDvse.FastCalcCommander.GetCalcState.GetCalcState_V1") {

    override fun setData(map: MutableMap<String, Any?>) {
        super.setData(map)
        // Null properties are written as null values rather than skipped.
        map["DataIn"] = dataIn
        map["CalcId"] = calcId
        map["CalcETag"] = calcETag
        map["CalcStateType"] = calcStateType
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        // Reads only the DataIn member of the reply; when deserializer is null, null is passed in
        // place of a created one.
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
