package de.brilevia.ws.v4.FastCalculator.V1;

import java.util.List;

/** A value of the calculation: typed in, or picked from its drop-down entries when it has any. */
public class CalcInput {
	public String Id;
	public String Label;
	public String Value;
	public List<CalcDropDownItem> DropDownItems;
}
