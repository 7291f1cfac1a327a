/*
 * Requests the truck types of one model and returns the answer's "TruckKTyps" list as TruckKTyp
 * objects. Unlike the car request, it sends no catalogue type.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.object.cars.TruckKTyp;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

public class MGetTruckKTyp extends WebServiceV4Request<List<TruckKTyp>> {
	final int kModNr;

	/**
	 * kModNr is a primitive int, so a model number is always sent and is never null.
	 */
	public MGetTruckKTyp(int kModNr) {
		super("WebServiceMethodsDvse.Vehicles.GetTruckKTyp.GetTruckKTyp_V1");
		this.kModNr = kModNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("KModNr", kModNr);
	}

	@Override
	public List<TruckKTyp> fromJSON(WebServiceV4Response response) {
		return response.getList("TruckKTyps", TruckKTyp.class);
	}
}
