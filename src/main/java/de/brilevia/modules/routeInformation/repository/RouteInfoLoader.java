/*
 * An async loader that makes one WebServiceV4 route-information request per load and reads a
 * single RouteInfo from the answer. It ignores its input.
 */
package de.brilevia.modules.routeInformation.repository;

import android.os.Handler;

import de.brilevia.modules.erp.repository.ws.data.LoginInfos_V1;
import de.brilevia.modules.routeInformation.repository.data.RouteInfo;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.ws.WebServiceV4;
import de.brilevia.ws.WebServiceV4Request;
import de.brilevia.ws.WebServiceV4Response;

import java.util.Map;

/** Loads the user's next delivery from the ERP. */
public class RouteInfoLoader extends AsyncDataLoader<Void, RouteInfo> {
	@Override
	protected RouteInfo run(Handler handler, Void input) throws Exception {
		return WebServiceV4.getInstance().getResponseData(new WebServiceV4Request<RouteInfo>("WebServiceMethodsDvse.ErpV2.GetRouteInformation.GetRouteInformation_V1") {
			@Override
			public void setData(Map<String, Object> map) {
				// The map gets only the login data built from the app's config; the base class's
				// setData is not called here.
				map.put("LoginInfos", LoginInfos_V1.fromConfig(getAppContext()));
			}

			@Override
			public RouteInfo fromJSON(WebServiceV4Response response) {
				// The answer is read as one item.
				return response.getItem(RouteInfo.class);
			}
		});
	}
}
