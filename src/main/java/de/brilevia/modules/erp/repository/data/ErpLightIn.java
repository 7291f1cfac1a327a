package de.brilevia.modules.erp.repository.data;

import de.brilevia.object.Article;

/**
 * What the ERP is asked about: an article and a quantity, or, without an article, the
 * manufacturer's number, the TecDoc supplier and the wholesaler's number.
 */
public class ErpLightIn {
	public Article article;
	public Integer Quantity;
	public String StockLocationId;
	public String ManufacturerId;
	public Long TecDocId;
	public String ArticleId;

	public static ErpLightIn fromArticle(Article article, int quantity) {
		ErpLightIn result = new ErpLightIn();
		result.article = article;
		result.Quantity = quantity;
		return result;
	}
}
