/*
 * Wraps one named remote call that sends the input data, the parent calculation state, a selection
 * item id and the autoSubmit and resetCmds flags, and returns the DataIn object from the reply.
 */
package de.brilevia.ws.v4.FastCalcCommander.SelectSelectionItemCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class SelectSelectionItemCmd_V1(
    val dataIn: ExecuteCalcCmdIn_V1?,
    val parentCalcState: CalcState?,
    val selectionItemId: String?,
    val autoSubmit: Boolean?,
    val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdIn_V1>("WebServiceMethodsDvse.FastCalcCommander.SelectSelectionItemCmd.SelectSelectionItemCmd_V1") {

    override fun setData(map: MutableMap<String, Any?>) {
        // Base entries are written first; the five keys below follow and are stored even when
        // null.
        super.setData(map)
        map["DataIn"] = dataIn
        map["ParentCalcState"] = parentCalcState
        map["SelectionItemId"] = selectionItemId
        map["AutoSubmit"] = autoSubmit
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        // Returns the same type that is sent as DataIn.
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
