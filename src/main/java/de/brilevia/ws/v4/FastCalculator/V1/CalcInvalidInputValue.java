package de.brilevia.ws.v4.FastCalculator.V1;

/** An input value the server refused, with its reason. */
public class CalcInvalidInputValue {
	public String InputId;
	public String Value;
	public String Message;
}
