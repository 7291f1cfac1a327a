/*
 * One entry of an article's ArticleInfo or VknInfo lists.
 */
package de.brilevia.ws.v4.Common.ArticleInfo;

public class ArticleInfo_V1 {
	public String InfoText;
	public String InfoArtBez;
	public Integer EInfoArt;
}
