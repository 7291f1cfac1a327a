package de.brilevia.ws.v4.FastCalculator.GetCalcByGenArts;

import java.util.List;

/** The fast calculations on offer for generic articles of a vehicle. */
public class GetCalcByGenArtsOut_V1 {
	public List<Calc> Calcs;

	public static class Calc {
		public String CalcId;
		public String Title;
		public List<Long> GenArtNrs;
	}
}
