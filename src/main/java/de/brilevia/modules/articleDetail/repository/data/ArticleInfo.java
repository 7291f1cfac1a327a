/*
 * An article's info text, with its Article and EInfoArt values, kept serializable.
 */
package de.brilevia.modules.articleDetail.repository.data;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
	public String Text;
	public String Article;
	public Integer EInfoArt;
}
