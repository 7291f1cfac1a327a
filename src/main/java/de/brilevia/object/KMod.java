package de.brilevia.object;

import java.io.Serializable;

/** A vehicle model; FzgTyp 1 is a passenger-car model. */
public class KMod implements Serializable {
	public Integer KModNr;
	public String Bez;
	public Short FzgTyp;
	public String KHerThumb;
	public Integer BJvon;
	public Integer BJbis;
	public String SeriesBez;
	public Integer SeriesSortNo;
}
