/*
 * Plain serializable flags for one article. Each stays false until something sets it.
 */
package de.brilevia.modules.articleDetail.repository.data;

import java.io.Serializable;

/** How the wholesaler treats an article. */
public class ArticleOptions implements Serializable {
	public boolean ShowInArticleList;
	public boolean Blocked;
	public boolean IgnoreInSearch;
	public boolean Highlight;
	public boolean AddedByWholesaler;
	public boolean ModifiedByWholesaler;
}
