/*
 * A V4 request that sends a text with a catalogue type's id and splits the answer into the four
 * lists of one VehicleSearchResult.
 */
package de.brilevia.modules.search.repository.ws;

import java.util.Map;

import de.brilevia.enums.ECatalogType;
import de.brilevia.object.KHer;
import de.brilevia.object.cars.KTyp;
import de.brilevia.repository.data.VehicleSearchResult;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** The vehicles of a catalogue that a text names: manufacturers, and bike types by reference or number. */
public class MSearchVehicles extends WebServiceV4Request<VehicleSearchResult> {
	final String query;
	final ECatalogType catalogType;

	public MSearchVehicles(String query, ECatalogType catalogType) {
		super("WebServiceMethodsDvse.Vehicles.SearchVehicles.SearchVehicles_V1");
		this.query = query;
		this.catalogType = catalogType;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("Query", query);
		// catalogType is dereferenced here, so it must not be null when the request is sent.
		map.put("TypArt", catalogType.getId());
	}

	@Override
	public VehicleSearchResult fromJSON(WebServiceV4Response response) {
		VehicleSearchResult result = new VehicleSearchResult();
		// KHers and Bikes are read as KHer, and RefBikes and TecDocBikes as KTyp, each under its
		// own key of the answer.
		result.KHers = response.getList("KHers", KHer.class);
		result.Bikes = response.getList("Bikes", KHer.class);
		result.RefBikes = response.getList("RefBikes", KTyp.class);
		result.TecDocBikes = response.getList("TecDocBikes", KTyp.class);
		return result;
	}
}
