/*
 * Runs one V4 request through the shared WebServiceV4 instance inside AsyncDataLoader's run. An
 * anonymous request puts the param's Query under "Code" and reads the single QrScanAction item of
 * the answer.
 */
package de.brilevia.modules.search.repository;

import android.os.Handler;

import java.util.Map;

import de.brilevia.modules.search.ModuleParam;
import de.brilevia.modules.search.repository.data.QrScanAction;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

/** Asks the server what a scanned code (the param's query) stands for. */
public class QrScanActionDataLoader extends AsyncDataLoader<Void, QrScanAction> {
	/**
	 * The param is read when run executes, so the Query at that moment is the one sent.
	 */
	final ModuleParam param;

	public QrScanActionDataLoader(ModuleParam param) {
		this.param = param;
	}

	@Override
	protected QrScanAction run(Handler handler, Void request) throws Exception {
		return WebServiceV4.getInstance().getResponseData(new WebServiceV4Request<QrScanAction>("WebServiceMethodsDvse.Search.GetQrScanAction.GetQrScanAction_V1") {
			@Override
			public void setData(Map<String, Object> map) {
				// The base request fills the map first, and Code is added next to its entries.
				super.setData(map);
				map.put("Code", param.Query);
			}

			@Override
			public QrScanAction fromJSON(WebServiceV4Response response) {
				return response.getItem(QrScanAction.class);
			}
		});
	}
}
