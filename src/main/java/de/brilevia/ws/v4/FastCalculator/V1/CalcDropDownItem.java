package de.brilevia.ws.v4.FastCalculator.V1;

/** An entry of an input's drop-down or of a selection list. */
public class CalcDropDownItem {
	public String Id;
	public String Text;
	public boolean Selected;
}
