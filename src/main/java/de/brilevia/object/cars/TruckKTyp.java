package de.brilevia.object.cars;

/** A truck type (trucks, truck-like vans). */
public class TruckKTyp {
	public Integer NkwTypNr;
	public Integer KModNr;
	public String Bez;
	public String KModBez;
	public String KHerBez;
	public Integer BJvon;
	public Integer BJbis;
	public Integer KW;
	public Integer Tonnage;
}
