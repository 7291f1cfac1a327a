package de.brilevia.repository.data.articleList;

import java.io.Serializable;

/** A supplier to filter by. */
public class EinspeiserFilterItem implements Serializable {
	public long EinspNr;
	public String Bez;
	public int Count;
	public boolean Selected;
}
