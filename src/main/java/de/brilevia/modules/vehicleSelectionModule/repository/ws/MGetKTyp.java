/*
 * Requests the types of one model in one catalogue. It sends the catalogue's id as TypArt and the
 * model number as KModNr, and parses the whole JSON answer into a FindKTypBezOut.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vehicleSelectionModule.repository.data.FindKTypBezOut;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

public class MGetKTyp extends WebServiceV4Request<FindKTypBezOut> {
	final ECatalogType catalogType;
	final int kModNr;

	public MGetKTyp(ECatalogType catalogType, int kModNr) {
		super("WebServiceMethodsDvse.Vehicles.GetKTyp.GetKTyp_V1");
		this.catalogType = catalogType;
		this.kModNr = kModNr;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("TypArt", catalogType.getId());
		map.put("KModNr", kModNr);
	}

	@Override
	public FindKTypBezOut fromJSON(WebServiceV4Response response) {
		// The full response JSON is passed on rather than one named list, together with a null
		// second argument.
		return FindKTypBezOut.fromJSON(response.getJson(), null);
	}
}
