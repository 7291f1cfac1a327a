package de.brilevia.ws;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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

	/** The result read with these Gson settings; null reads it with the default ones. */
	public <T> T getItem(Gson deserializer, Class<T> cls) {
		return (deserializer != null ? deserializer : gson).fromJson(result, cls);
	}

	/** That member of the result, read with these Gson settings (null: the default ones). */
	public <T> T getItem(Gson deserializer, String member, Class<T> cls) {
		return (deserializer != null ? deserializer : gson).fromJson(result.getAsJsonObject().get(member), cls);
	}

	/** The list under that member of the result. */
	public <T> List<T> getList(String member, Class<T> cls) {
		return gson.fromJson(result.getAsJsonObject().get(member), TypeToken.getParameterized(List.class, cls).getType());
	}

	/** The result as JSON text. */
	public String getJson() {
		return result.toString();
	}
}
