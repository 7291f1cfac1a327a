/*
 * Article option flags; each primitive boolean reads false when its member is absent.
 */
package de.brilevia.ws.v4.Common.HArtOptions;

public class HArtOptions_V1 {
	public boolean ShowInArticleList;
	public boolean Blocked;
	public boolean IgnoreInSearch;
	public boolean Highlight;
	public boolean AddedByWholesaler;
}
