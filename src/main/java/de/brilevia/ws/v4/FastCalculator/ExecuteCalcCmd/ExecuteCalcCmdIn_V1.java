package de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd;

import de.brilevia.ws.v4.FastCalculator.V1.CalcCmd;
import de.brilevia.ws.v4.FastCalculator.V1.CalcInvalidInputValue;
import de.brilevia.ws.v4.FastCalculator.V1.ECalcWorkflow;

import java.util.List;

/** The context of a calculation, sent back with each command: the calc, the vehicle, the commands so far. */
public class ExecuteCalcCmdIn_V1 {
	public ECalcWorkflow CalcWorkflow;
	public String CalcId;
	public String ETag;
	public Integer SprNr;
	public Integer KTypNr;
	public List<CalcCmd> Commands;
	public List<CalcInvalidInputValue> InvalidInputs;
}
