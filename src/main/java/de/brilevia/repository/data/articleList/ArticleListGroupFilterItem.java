package de.brilevia.repository.data.articleList;

import java.io.Serializable;

/** A value of a criterion (an article attribute) to filter by; criteria are grouped by CritNr. */
public class ArticleListGroupFilterItem<T> implements Serializable {
	public int CritNr;
	public String Bez;
	public T Value;
	public int Count;
	public boolean Selected;
}
