package de.brilevia.ws.v4.FastCalculator.V1;

import de.brilevia.ws.v4.ErpV2.Item_V1;

/** A part of the calculation: its generic article, its article and that article's ERP data. */
public class CalcPart {
	public String Id;
	public Long GenArtNr;
	public String GenArtBez;
	public Double Quantity;
	public CalcArticle Article;
	public Item_V1 ErpItem;
}
