package de.brilevia.tools;

import com.google.gson.Gson;

public final class Json {
	private static final Gson gson = new Gson();

	private Json() {
	}

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	public static <T> T getItem(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
