package de.brilevia.object;

import de.brilevia.tools.ArrayKey;

import java.util.List;

/** An article in the basket with its quantity; deposit articles are named by their keys. */
public class BasketArticle {
	public Article article;
	public int quantity;
	public ArrayKey Key;
	public boolean IsDepositArticle;
	public List<ArrayKey> DepositArticlesKeys;

	public BasketArticle(Article article, int quantity) {
		this.article = article;
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}
}
