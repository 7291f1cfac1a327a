/*
 * Wraps one named remote call that takes the same five values as SelectSelectionItemCmd_V1 but
 * returns the whole reply as ExecuteCalcCmdOut_V1. setData writes the parameters into the map
 * after the base class has had its turn, and fromJSON converts the response.
 */
package de.brilevia.ws.v4.FastCalcCommander.SelectSelectionItemCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdOut_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState

class SelectSelectionItemCmd_V2(val dataIn: ExecuteCalcCmdIn_V1?,
                              val parentCalcState: CalcState?,
                              val selectionItemId: String?,
                              val autoSubmit: Boolean?,
                              val resetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdOut_V1>("WebServiceMethodsDvse.FastCalcCommander.SelectSelectionItemCmd.SelectSelectionItemCmd_V2") {

    override fun setData(map: MutableMap<String, Any?>) {
        super.setData(map)
        map["DataIn"] = dataIn
        map["ParentCalcState"] = parentCalcState
        map["SelectionItemId"] = selectionItemId
        map["AutoSubmit"] = autoSubmit
        map["ResetCmds"] = resetCmds
    }

    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 {
        // No key is named, so the reply item itself is read rather than its DataIn member.
        return response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
    }
}
