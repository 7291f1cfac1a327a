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

	/** Reads the UTF-8 JSON of the stream; options are not used. */
	public static <T> T getItem(java.io.InputStream stream, Object options, Class<T> cls) {
		return gson.fromJson(new java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8), cls);
	}
}
