package de.brilevia.ws.v4.FastCalculator.V1;

/** One command of a calculation, as the server records it in the calc's DataIn. */
public class CalcCmd {
	public String Type;
	public String Id;
	public String Value;
}
