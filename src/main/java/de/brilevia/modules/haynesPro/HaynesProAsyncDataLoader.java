package de.brilevia.modules.haynesPro;

import de.brilevia.core.F;
import de.brilevia.dataservice.http.EReqMethodType;
import de.brilevia.dataservice.http.OkHttp;
import de.brilevia.enums.ECatalogType;
import de.brilevia.repository.AsyncDataLoader;
import de.brilevia.tools.Json;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** A loader that asks the HaynesPro repair-time service about vehicles of a catalogue. */
public abstract class HaynesProAsyncDataLoader<TIn, TOut> extends AsyncDataLoader<TIn, TOut> {
	protected final ECatalogType catalogType;

	public HaynesProAsyncDataLoader(ECatalogType catalogType) {
		this.catalogType = catalogType;
	}

	public WebService getWebService() {
		return new WebService();
	}

	/** The service's client: a POST of the parameters as JSON to "HaynesPro.<method>" under the server's address. */
	public class WebService {
		/** @param keyValuePairs parameter names, each followed by its value: a String or a collection of them */
		public <T> T getResponseData(String method, F.Function<InputStream, T> parser, Object... keyValuePairs) throws Exception {
			Map<String, Object> data = new LinkedHashMap<>();
			for (int i = 0; i + 1 < keyValuePairs.length; i += 2) data.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
			String url = getAppContext().getConfig().getWebServiceUrl() + "HaynesPro." + method;
			try (InputStream stream = OkHttp.getInstance().getResponse(url, Json.toJson(data), EReqMethodType.POST).Stream) {
				return parser.perform(stream);
			}
		}
	}
}
