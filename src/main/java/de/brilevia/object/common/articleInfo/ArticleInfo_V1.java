package de.brilevia.object.common.articleInfo;

/**
 * One article information: its text, InfoArtBez and the EInfoArt code.
 */
public class ArticleInfo_V1 {
	public String InfoText;
	public String InfoArtBez;
	public Integer EInfoArt;
}
