/*
 * Wraps one shared Gson instance. It turns objects into JSON and reads JSON from strings or
 * streams into a class, a reflected Type, or a list of a class.
 */
package de.brilevia.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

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
	public static <T> T getItem(InputStream stream, Object options, Class<T> cls) {
		// The reader is not closed here, so the caller still owns and closes the stream.
		return gson.fromJson(new InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8), cls);
	}

	public static <T> T getItem(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** Reads a JSON array of items; a null charset reads UTF-8. */
	public static <T> List<T> getList(InputStream stream, String charset, Class<T> cls) throws IOException {
		// try-with-resources closes the reader and with it the stream. An unknown charset name
		// throws UnsupportedEncodingException, an IOException.
		try (Reader reader = new InputStreamReader(stream, charset != null ? charset : "UTF-8")) {
			// getParameterized builds the List-of-cls type at run time, since a class literal
			// alone loses the element type to erasure.
			return gson.fromJson(reader, TypeToken.getParameterized(List.class, cls).getType());
		}
	}
}
