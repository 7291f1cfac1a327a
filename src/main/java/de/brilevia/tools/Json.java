package de.brilevia.tools;

import com.google.gson.Gson;

public final class Json {
	private static final Gson gson = new Gson();

	private Json() {
	}

	public static String toJson(Object value) {
		return gson.toJson(value);
	}
}
