package de.brilevia.repository.data;

import java.util.List;

import de.brilevia.object.Article;

/** A page of the articles whose numbers match a direct search, and how many match in all. */
public class ArticleDirectSearchResult {
	public List<Article> Articles;
	public int TotalCount;

	public int getTotalCount() {
		return TotalCount;
	}
}
