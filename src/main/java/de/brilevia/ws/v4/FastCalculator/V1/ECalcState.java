package de.brilevia.ws.v4.FastCalculator.V1;

/** The pages of a calculation: its inputs, and the result once they are submitted. */
public enum ECalcState {
	Input, Result
}
