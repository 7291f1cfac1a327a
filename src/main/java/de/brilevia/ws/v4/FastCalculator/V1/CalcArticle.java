/*
 * The article behind a fast-calculation part, with its supplier and attributes. SupplierId is a
 * primitive long, so JSON lacking it reads as 0.
 */
package de.brilevia.ws.v4.FastCalculator.V1;

import de.brilevia.ws.v4.Common.ArticleAttribute.ArticleAttribute_V1;

import java.util.List;

/** The article a part of the calculation is. */
public class CalcArticle {
	public String VknId;
	public String SupplierArtNr;
	public String SupplierName;
	public long SupplierId;
	public String Img;
	public String HArtNr;
	public Long IArtNr;
	public List<ArticleAttribute_V1> Attributes;
	public List<ArticleAttribute_V1> VknAttributes;
}
