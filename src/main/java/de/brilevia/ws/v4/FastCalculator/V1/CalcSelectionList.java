package de.brilevia.ws.v4.FastCalculator.V1;

import java.util.List;

/** A choice of the calculation; the selected item is marked. */
public class CalcSelectionList {
	public String Id;
	public String Title;
	public List<CalcDropDownItem> Items;
}
