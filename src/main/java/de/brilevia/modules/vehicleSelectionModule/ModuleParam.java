package de.brilevia.modules.vehicleSelectionModule;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.search.repository.data.ESearchContext;
import de.brilevia.object.KHer;
import de.brilevia.object.KMod;
import de.brilevia.object.cars.KSeries;
import de.brilevia.object.cars.KTyp;

import java.io.Serializable;
import java.util.List;

/** Where the vehicle selection stands: the catalogue and what has been picked so far. */
public class ModuleParam implements Serializable {
	public ECatalogType catalogType;
	public KHer kHer;
	public KSeries kSeries;
	public KMod kMod;
	/** Set to list only the vehicles that an article fits. */
	public ArticleParams articleParams;
	/** Given lists to open the selection on, e.g. a search's results. */
	public List<KHer> kHers;
	public List<KTyp> kTypes;
	public String query;
	public ESearchContext searchContext;
	public String title;

	public static class ArticleParams implements Serializable {
		public Long artNr;
		public boolean isPartList;

		public ArticleParams(Long artNr, boolean isPartList) {
			this.artNr = artNr;
			this.isPartList = isPartList;
		}
	}

	public ModuleParam(ECatalogType catalogType) {
		this.catalogType = catalogType;
	}
}
