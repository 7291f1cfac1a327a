package de.brilevia.object.common.hArtOptions;

/**
 * Flags for how an article is listed, blocked, searched, highlighted or added.
 */
public class HArtOptions_V1 {
	public boolean ShowInArticleList;
	public boolean Blocked;
	public boolean IgnoreInSearch;
	public boolean Highlight;
	public boolean AddedByWholesaler;
}
