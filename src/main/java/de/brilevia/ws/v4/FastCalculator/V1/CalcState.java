package de.brilevia.ws.v4.FastCalculator.V1;

import java.util.List;

/** A page of a calculation as the server computed it: what to fill in, its parts, works and totals. */
public class CalcState {
	public ECalcState Type;
	public String Title;
	public List<CalcInput> Inputs;
	public List<CalcSelectionList> SelectionLists;
	public List<ECalcStateButton> Buttons;
	public List<CalcPart> Parts;
	public List<CalcWork> Works;
	public Double PartsTotal;
	public Double WorksTotal;
	public Double Total;
	public String CurrencyCode;
}
