package de.brilevia.ws.matthies;

import de.brilevia.app.AppContextProvider;
import de.brilevia.dataservice.http.EReqMethodType;
import de.brilevia.dataservice.http.OkHttp;
import de.brilevia.tools.Json;

import java.io.InputStream;

/**
 * The client of the Matthies basket service: a POST of the request as JSON to
 * "Matthies.<request class>" under the server's address, in the given session. The answer is
 * read into the request class's nested Response.
 */
public class WebServiceMatthies {
	private final String sessionId;

	public WebServiceMatthies(String sessionId) {
		this.sessionId = sessionId;
	}

	public Object getResponseData(Object request) throws Exception {
		String url = AppContextProvider.getStaticAppContext().getConfig().getWebServiceUrl() + "Matthies." + request.getClass().getSimpleName();
		Class<?> responseClass = Class.forName(request.getClass().getName() + "$Response");
		String[] headers = sessionId != null ? new String[]{"SessionId", sessionId} : new String[0];
		try (InputStream stream = OkHttp.getInstance().getResponse(url, Json.toJson(request), EReqMethodType.POST, headers).Stream) {
			return Json.getItem(stream, null, responseClass);
		}
	}
}
