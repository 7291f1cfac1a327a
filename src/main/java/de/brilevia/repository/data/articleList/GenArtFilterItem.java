package de.brilevia.repository.data.articleList;

import java.io.Serializable;

/** A generic article to filter by, with the number of articles it has. */
public class GenArtFilterItem implements Serializable {
	public long GenArtNr;
	public String Bez;
	public int Count;
	public boolean Selected;
}
