/*
 * Uses the same inputs and "TruckKTyps" answer key as MGetArtTruckKTyp, sent to the
 * GetArtTruckKTypStckl method; no catalogue type is part of the request.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.object.cars.TruckKTyp;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

public class MGetArtTruckKTypStckl extends WebServiceV4Request<List<TruckKTyp>> {
	final Long artNr;
	final Integer kModNr;

	public MGetArtTruckKTypStckl(Long artNr, Integer kModNr) {
		super("WebServiceMethodsDvse.Vehicles.GetArtTruckKTypStckl.GetArtTruckKTypStckl_V1");
		this.artNr = artNr;
		this.kModNr = kModNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("ArtNr", artNr);
		map.put("KModNr", kModNr);
	}

	@Override
	public List<TruckKTyp> fromJSON(WebServiceV4Response response) {
		// VehiclesConverter.convertTruckKTyp turns a null list into an empty one.
		return response.getList("TruckKTyps", TruckKTyp.class);
	}
}
