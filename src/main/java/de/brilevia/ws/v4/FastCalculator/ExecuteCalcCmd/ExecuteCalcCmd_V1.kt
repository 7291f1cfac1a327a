/*
 * Describes one call to the ExecuteCalcCmd_V1 web-service method. The constructor holds the
 * request fields. setData copies them into the outgoing parameter map, and fromJSON reads the
 * reply as ExecuteCalcCmdOut_V1. Each field is nullable and is put even when null, so all thirteen
 * keys are present, some with null values.
 */
package de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd

import de.brilevia.ws.WebServiceV4Request
import de.brilevia.ws.WebServiceV4Response
import de.brilevia.ws.v4.FastCalculator.V1.CalcCmd
import de.brilevia.ws.v4.FastCalculator.V1.CalcInvalidInputValue
import de.brilevia.ws.v4.FastCalculator.V1.ECalcWorkflow

class ExecuteCalcCmd_V1(
    val CalcWorkflow: ECalcWorkflow?,
    val IgnoreCache: Boolean?,
    val DontSave: Boolean?,
    val PreferePreviewCalcStates: Boolean?,
    val CalcId: String?,
    val CalcKeyShards: List<String>?,
    val ETag: String?,
    val SprNr: Int?,
    val KTypNr: Int?,
    val Vin: String?,
    val TruckBrandId: Int?,
    val InvalidInputs: List<CalcInvalidInputValue>?,
    val Commands: List<CalcCmd>?
) : WebServiceV4Request<ExecuteCalcCmdOut_V1>("WebServiceMethodsDvse.FastCalculator.ExecuteCalcCmd.ExecuteCalcCmd_V1") {

    override fun setData(map: MutableMap<String, Any?>) {
        // Runs before the puts below, so any same-named key the base class writes is overwritten
        // here.
        super.setData(map)
        map["CalcWorkflow"] = CalcWorkflow
        map["IgnoreCache"] = IgnoreCache
        map["DontSave"] = DontSave
        map["PreferePreviewCalcStates"] = PreferePreviewCalcStates
        map["CalcId"] = CalcId
        map["CalcKeyShards"] = CalcKeyShards
        map["ETag"] = ETag
        map["SprNr"] = SprNr
        map["KTypNr"] = KTypNr
        map["Vin"] = Vin
        map["TruckBrandId"] = TruckBrandId
        map["InvalidInputs"] = InvalidInputs
        map["Commands"] = Commands
    }

    /**
     * When deserializer is null, the safe call passes null to getItem instead of a created
     * deserializer.
     */
    override fun fromJSON(response: WebServiceV4Response): ExecuteCalcCmdOut_V1 = response.getItem(deserializer?.create(), ExecuteCalcCmdOut_V1::class.java)
}
