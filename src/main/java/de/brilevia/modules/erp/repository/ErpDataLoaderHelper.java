package de.brilevia.modules.erp.repository;

import de.brilevia.core.F;
import de.brilevia.modules.erp.repository.data.ErpData;
import de.brilevia.modules.erp.repository.data.ErpLightIn;
import de.brilevia.modules.erp.repository.ws.data.Item_V1;

import java.util.List;

/** The ERP data the articles already hold, keyed by the quantity it was loaded for. */
class ErpDataLoaderHelper {
	/** The ERP data the request's article holds for its quantity, or null when the ERP must be asked. */
	static ErpData fromErpLightIn(ErpLightIn request) {
		return request.article != null ? request.article.getErpData(request.Quantity) : null;
	}

	/**
	 * Stores each answer on the article of its request, data and items being in request order;
	 * with a stock location asked for, that location's availability is taken when the ERP gives
	 * one. Failed answers are not stored, so the next load asks again.
	 */
	static void setErpData(List<ErpLightIn> request, List<ErpData> data, List<Item_V1> items) {
		for (int i = 0; i < request.size() && i < F.count(data); i++) {
			ErpLightIn in = request.get(i);
			ErpData erpData = data.get(i);
			if (in.article == null || erpData == null || erpData.Exception != null) continue;
			ErpConverter.fixAvailability(erpData, F.get(items, i), in.StockLocationId);
			in.article.setErpData(erpData, in.Quantity);
		}
	}
}
