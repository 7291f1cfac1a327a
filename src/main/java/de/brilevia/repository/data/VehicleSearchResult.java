package de.brilevia.repository.data;

import java.util.List;

import de.brilevia.object.KHer;
import de.brilevia.object.cars.KTyp;

/** The vehicles a text search found: manufacturers by name, bike types by reference and by number. */
public class VehicleSearchResult {
	public List<KHer> KHers;
	public List<KTyp> RefBikes;
	public List<KTyp> TecDocBikes;
	public List<KHer> Bikes;
}
