/*
 * Builds the request for the models of one manufacturer in one catalogue and reads the answer's
 * "KMods" list as KMod objects.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.object.KMod;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

public class MGetKMod extends WebServiceV4Request<List<KMod>> {
	final ECatalogType catalogType;
	final Integer kHerNr;

	public MGetKMod(ECatalogType catalogType, Integer kHerNr) {
		super("WebServiceMethodsDvse.Vehicles.GetKMod.GetKMod_V1");
		this.catalogType = catalogType;
		this.kHerNr = kHerNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		// The base fields go into the map first; TypArt and KHerNr are added after them, and
		// catalogType must be non-null because its id is read here.
		super.setData(map);
		map.put("TypArt", catalogType.getId());
		map.put("KHerNr", kHerNr);
	}

	@Override
	public List<KMod> fromJSON(WebServiceV4Response response) {
		return response.getList("KMods", KMod.class);
	}
}
