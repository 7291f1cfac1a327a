/*
 * Requests the enquiry quota of an extern lookup system and reads the answer as a Quota. The
 * constructor names the web service method. setData adds the domain's SystemID and ModuleID to the
 * base request data.
 */
package de.brilevia.modules.vrm.repository.ws;

import java.util.Map;

import de.brilevia.modules.vrm.repository.Quota;
import de.brilevia.modules.vrm.repository.VrmSearchDomain;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** The enquiries released to the user in an extern system's lookup, and those used. */
public class MGetVrmQuota extends WebServiceV4Request<Quota> {
	final VrmSearchDomain domain;

	public MGetVrmQuota(VrmSearchDomain domain) {
		super("WebServiceMethodsDvse.Vehicles.GetVrmQuota.GetVrmQuota_V1");
		this.domain = domain;
	}

	@Override
	public void setData(Map<String, Object> map) {
		super.setData(map);
		map.put("SystemID", domain.systemId);
		map.put("ModuleID", domain.moduleId);
	}

	@Override
	public Quota fromJSON(WebServiceV4Response response) {
		return response.getItem(Quota.class);
	}
}
