/*
 * Matches MGetArtKTyp in inputs and parsing but calls the GetArtKTypStckl method;
 * FindKTypBezOut.fromJSON reads the answer from the raw JSON.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.repository.data.FindKTypBezOut;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

public class MGetArtKTypStckl extends WebServiceV4Request<FindKTypBezOut> {
	final ECatalogType catalogType;
	final Long artNr;
	final Integer kModNr;

	public MGetArtKTypStckl(ECatalogType catalogType, Long artNr, Integer kModNr) {
		super("WebServiceMethodsDvse.Vehicles.GetArtKTypStckl.GetArtKTypStckl_V1");
		this.catalogType = catalogType;
		this.artNr = artNr;
		this.kModNr = kModNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		// catalogType is dereferenced here, so it must be set before the request is sent.
		map.put("TypArt", catalogType.getId());
		map.put("ArtNr", artNr);
		map.put("KModNr", kModNr);
	}

	@Override
	public FindKTypBezOut fromJSON(WebServiceV4Response response) {
		// VehiclesConverter.convertKTyp turns a null result, or one without Items, into an empty
		// list.
		return FindKTypBezOut.fromJSON(response.getJson(), null);
	}
}
