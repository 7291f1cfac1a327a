package de.brilevia.ws;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.brilevia.app.AppContextProvider;
import de.brilevia.dataservice.http.EReqMethodType;
import de.brilevia.dataservice.http.OkHttp;
import de.brilevia.dataservice.web.WebApplicationException;
import de.brilevia.dataservice.web.WebResponse;
import de.brilevia.tools.Json;

import java.io.InputStreamReader;

/**
 * Sends requests to the catalogue server: a POST of the parameters as JSON to the method's name
 * under the configured address. The answer holds "Result", or "Error" with a code and a message.
 */
public class WebServiceV4 {
	private static final WebServiceV4 instance = new WebServiceV4();

	public static WebServiceV4 getInstance() {
		return instance;
	}

	/** The request's data; a failed request throws its exception. */
	public <T> T getResponseData(WebServiceV4Request<T> request) throws Exception {
		WebResponse<T> response = getResponse(request);
		if (response.getException() != null) throw response.getException();
		return response.getData();
	}

	public <T> WebResponse<T> getResponse(WebServiceV4Request<T> request) {
		long start = System.currentTimeMillis();
		try {
			String url = AppContextProvider.getStaticAppContext().getConfig().getWebServiceUrl() + request.getMethodName();
			OkHttp.Response http = OkHttp.getInstance().getResponse(url, Json.toJson(request.getData()), EReqMethodType.POST);
			JsonObject root = JsonParser.parseReader(new InputStreamReader(http.Stream, "UTF-8")).getAsJsonObject();
			long time = System.currentTimeMillis() - start;
			if (root.has("Error")) {
				JsonObject error = root.getAsJsonObject("Error");
				return new WebResponse<>(null, new WebApplicationException(error.get("Code").getAsInt(), error.get("Message").getAsString()), time);
			}
			return new WebResponse<>(request.fromJSON(new WebServiceV4Response(root.get("Result"))), null, time);
		} catch (Exception ex) {
			return new WebResponse<>(null, ex, System.currentTimeMillis() - start);
		}
	}
}
