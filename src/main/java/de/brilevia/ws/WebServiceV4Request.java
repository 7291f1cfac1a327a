package de.brilevia.ws;

import com.google.gson.GsonBuilder;

import de.brilevia.app.AppContextProvider;
import de.brilevia.config.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A remote method of the catalogue server: its name, its parameters and how to read its answer.
 */
public abstract class WebServiceV4Request<T> {
	private final String methodName;
	protected final Config config = AppContextProvider.getStaticAppContext().getConfig();
	/** Gson settings for reading the answer; null reads it with the default ones. */
	protected GsonBuilder deserializer;

	public WebServiceV4Request(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setData(Map<String, Object> map) {
	}

	public Map<String, Object> getData() {
		Map<String, Object> map = new LinkedHashMap<>();
		setData(map);
		return map;
	}

	public abstract T fromJSON(WebServiceV4Response response);
}
