package de.brilevia.modules.vehicleSelectionModule.repository;

import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.object.cars.CatalogType;

import java.util.List;

public class KTypeLoaderHelper {
	/** Tags each type with how it was reached. */
	public static void setCatalogTypeSource(List<CatalogType> types, ERefID source) {
		if (types == null) return;
		for (CatalogType type : types) type.Source = source;
	}
}
