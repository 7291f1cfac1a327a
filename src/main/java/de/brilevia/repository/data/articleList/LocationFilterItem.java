package de.brilevia.repository.data.articleList;

import java.io.Serializable;

/** A stock location to filter by. */
public class LocationFilterItem implements Serializable {
	public String Id;
	public String Name;
	public int Count;
	public boolean Selected;
}
