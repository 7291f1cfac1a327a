/*
 * Builds the request for the GetVehiclesByVrm web service method and reads its answer as
 * VrmResults. setData puts the query, the catalog type's id and a Lookups list into the base
 * request data. getLookup turns each search domain into one lookup map.
 */
package de.brilevia.modules.vrm.repository.ws;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.brilevia.core.F;
import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vrm.Param;
import de.brilevia.modules.vrm.repository.ERefID;
import de.brilevia.modules.vrm.repository.FreeSearchDomain;
import de.brilevia.modules.vrm.repository.SearchDomain;
import de.brilevia.modules.vrm.repository.TecDocSearchDomain;
import de.brilevia.modules.vrm.repository.TmVinSearchDomain;
import de.brilevia.modules.vrm.repository.VehicleLookupSearchDomain;
import de.brilevia.modules.vrm.repository.VrmSearchDomain;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/**
 * The vehicle types a number plate, key number, VIN or type number names, in the lookups of a
 * search domain: its own, or those the free search gathers, with the text search if it has one.
 */
public class MGetVehiclesByVrm extends WebServiceV4Request<VrmResults> {
	final Param param;
	final ECatalogType catalogType;

	public MGetVehiclesByVrm(Param param, ECatalogType catalogType) {
		super("WebServiceMethodsDvse.Vehicles.GetVehiclesByVrm.GetVehiclesByVrm_V1");
		this.param = param;
		this.catalogType = F.defaultIfNull(catalogType, ECatalogType.Pkw);
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base class fills its own entries first. The keys below go into the same map.
		super.setData(map);
		map.put("Query", param.query);
		map.put("TypArt", catalogType.getId());
		List<Map<String, Object>> lookups = new ArrayList<>();
		// A free search sends one lookup per entry of vrmSearchDomains, in list order, plus a text
		// search. Any other domain sends exactly one lookup.
		if (param.searchDomain instanceof FreeSearchDomain) {
			FreeSearchDomain free = (FreeSearchDomain) param.searchDomain;
			for (SearchDomain domain : free.vrmSearchDomains) lookups.add(getLookup(domain));
			// Only the Motorcycle catalog type takes the motorcycle text search. Every other type,
			// Pkw included, takes the vehicle one.
			map.put("TextSearch", catalogType == ECatalogType.Motorcycle ? free.motorcycleTextSearch : free.vehicleTextSearch);
		} else {
			lookups.add(getLookup(param.searchDomain));
		}
		// A free search with an empty vrmSearchDomains list still sends Lookups, as an empty list.
		map.put("Lookups", lookups);
	}

	/** The lookup's kind (its ERefID code) and, for an extern system's, the system and module. */
	static Map<String, Object> getLookup(SearchDomain domain) {
		// LinkedHashMap keeps the keys in the order they are put. A domain of none of the four
		// kinds below gives an empty map, which setData still adds to the list.
		Map<String, Object> lookup = new LinkedHashMap<>();
		if (domain instanceof VrmSearchDomain) {
			VrmSearchDomain vrm = (VrmSearchDomain) domain;
			lookup.put("RefId", vrm.refId.getCode());
			lookup.put("SystemID", vrm.systemId);
			lookup.put("ModuleID", vrm.moduleId);
		} else if (domain instanceof VehicleLookupSearchDomain) {
			lookup.put("RefId", F.toInteger(((VehicleLookupSearchDomain) domain).refIdCode));
		} else if (domain instanceof TecDocSearchDomain) {
			// TecDoc and TM VIN domains send only a fixed RefId, with no system or module.
			lookup.put("RefId", ERefID.KTypNr.getCode());
		} else if (domain instanceof TmVinSearchDomain) {
			lookup.put("RefId", ERefID.TOPMOTIVE_VIN.getCode());
		}
		return lookup;
	}

	@Override
	public VrmResults fromJSON(WebServiceV4Response response) {
		return response.getItem(VrmResults.class);
	}
}
