/*
 * A V4 request that sends a catalogue type's id, a KHerNr and an ArtNr and reads the "KMods" list
 * of the answer. MGetArtKModStckl takes the same inputs and differs only in the method name.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.object.KMod;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

public class MGetArtKMod extends WebServiceV4Request<List<KMod>> {
	final ECatalogType catalogType;
	final Integer kHerNr;
	final Long artNr;

	public MGetArtKMod(ECatalogType catalogType, Integer kHerNr, Long artNr) {
		super("WebServiceMethodsDvse.Vehicles.GetArtKMod.GetArtKMod_V1");
		this.catalogType = catalogType;
		this.kHerNr = kHerNr;
		this.artNr = artNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		// catalogType is dereferenced here and must be set; the two boxed numbers are put as
		// given.
		map.put("TypArt", catalogType.getId());
		map.put("KHerNr", kHerNr);
		map.put("ArtNr", artNr);
	}

	@Override
	public List<KMod> fromJSON(WebServiceV4Response response) {
		return response.getList("KMods", KMod.class);
	}
}
