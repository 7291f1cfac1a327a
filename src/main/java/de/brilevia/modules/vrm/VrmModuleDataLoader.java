/*
 * Fetches the vehicles for a lookup Param by sending an MGetVehiclesByVrm request, built from the
 * param and this loader's fixed catalogue type, through the WebServiceV4 instance.
 */
package de.brilevia.modules.vrm;

import android.os.Handler;

import de.brilevia.enums.ECatalogType;
import de.brilevia.modules.vrm.repository.VrmResults;
import de.brilevia.modules.vrm.repository.ws.MGetVehiclesByVrm;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;

/** Asks the server for the vehicles of the param's query in its search domain. */
public class VrmModuleDataLoader extends AsyncDataLoader<Param, VrmResults> {
	final ECatalogType catalogType;

	public VrmModuleDataLoader(ECatalogType catalogType) {
		this.catalogType = catalogType;
	}

	@Override
	protected VrmResults run(Handler sender, Param param) throws Exception {
		// Any failure of the request leaves run as an exception to the loader base class.
		return WebServiceV4.getInstance().getResponseData(new MGetVehiclesByVrm(param, catalogType));
	}
}
