package de.brilevia.ws.v4.FastCalculator.ExecuteCalcCmd;

import de.brilevia.ws.v4.FastCalculator.V1.CalcState;

/** A calculation after a command: its context for the next command and the state to show. */
public class ExecuteCalcCmdOut_V1 {
	public ExecuteCalcCmdIn_V1 DataIn;
	public CalcState CalcState;
}
