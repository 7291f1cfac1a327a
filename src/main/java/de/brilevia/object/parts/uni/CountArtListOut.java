package de.brilevia.object.parts.uni;

/** How many universal articles match a search. */
public class CountArtListOut {
	public Integer ArtListCount;
}
