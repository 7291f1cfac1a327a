package de.brilevia.ws;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** The result of a remote method, read into the types the request asks for. */
public class WebServiceV4Response {
	static final Gson gson = new Gson();
	private final JsonElement result;

	public WebServiceV4Response(JsonElement result) {
		this.result = result;
	}

	public <T> T getItem(Class<T> cls) {
		return gson.fromJson(result, cls);
	}
}
