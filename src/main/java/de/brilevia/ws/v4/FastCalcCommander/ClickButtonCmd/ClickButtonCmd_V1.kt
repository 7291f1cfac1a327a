/*
 * Sends the ClickButtonCmd_V1 call with four nullable arguments, including the button type, and
 * returns the reply's DataIn item as ExecuteCalcCmdIn_V1.
 */
package de.brilevia.ws.v4.FastCalcCommander.ClickButtonCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmdIn_V1
import de.brilevia.ws.v4.FastCalculator.V1.CalcState
import de.brilevia.ws.v4.FastCalculator.V1.ECalcStateButton

/**
 * Performs calculator button click.
 */
class ClickButtonCmd_V1(
    val DataIn: ExecuteCalcCmdIn_V1?,
    val ParentCalcState: CalcState?,
    val CalcStateButtonType: ECalcStateButton?,
    val ResetCmds: Boolean?
) : WebServiceV4Request<ExecuteCalcCmdIn_V1>("WebServiceMethodsDvse.FastCalcCommander.ClickButtonCmd.ClickButtonCmd_V1") {


    override fun setData(map: MutableMap<String, Any?>) {
        // Base entries are put first, so same-named keys below overwrite them; null fields stay in
        // the map as null-valued entries.
        super.setData(map)
        map.put("DataIn", DataIn)
        map.put("ParentCalcState", ParentCalcState)
        map.put("CalcStateButtonType", CalcStateButtonType)
        map.put("ResetCmds", ResetCmds)
    }



    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdIn_V1 {
        // Reads only the DataIn item; a null deserializer makes the first getItem argument null.
        return response.getItem(deserializer?.create(), "DataIn", ExecuteCalcCmdIn_V1::class.java)
    }
}
