package de.brilevia.ws.v4.FastCalculator.V1;

/** A work of the calculation, its hours at the calculation's hourly rate. */
public class CalcWork {
	public String Id;
	public String Text;
	public Double Hours;
	public Double Price;
}
