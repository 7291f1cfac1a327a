/*
 * A V4 request that sends only a catalogue type's id and reads the "KHers" list of the answer;
 * ManufacturerLoader runs it.
 */
package de.brilevia.modules.vehicleSelectionModule.repository.ws;

import de.brilevia.enums.ECatalogType;
import de.brilevia.object.KHer;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.List;
import java.util.Map;

public class MGetKHer extends WebServiceV4Request<List<KHer>> {
	final ECatalogType catalogType;

	public MGetKHer(ECatalogType catalogType) {
		super("WebServiceMethodsDvse.Vehicles.GetKHer.GetKHer_V1");
		this.catalogType = catalogType;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		// catalogType is dereferenced here, so it must not be null.
		map.put("TypArt", catalogType.getId());
	}

	@Override
	public List<KHer> fromJSON(WebServiceV4Response response) {
		return response.getList("KHers", KHer.class);
	}
}
