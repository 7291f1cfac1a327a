package de.brilevia.ws.v4.FastCalculator.V1;

/** How a calculation is run: Start opens it fresh with its defaults. */
public enum ECalcWorkflow {
	Start
}
