package de.brilevia.dataservice.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app's HTTP client. */
public class OkHttp {
	private static final OkHttp instance = new OkHttp();
	private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	private final OkHttpClient client = new OkHttpClient();

	public static OkHttp getInstance() {
		return instance;
	}

	public static class Response {
		public int Code;
		public InputStream Stream;
	}

	/**
	 * Sends the request; a POST sends the body as JSON. Headers come as key, value, key, value...
	 * An answer other than 2xx throws.
	 */
	public Response getResponse(String url, Object body, EReqMethodType method, String... headerKeyValues) throws IOException {
		Request.Builder builder = new Request.Builder().url(url);
		for (int i = 0; i + 1 < headerKeyValues.length; i += 2) builder.header(headerKeyValues[i], headerKeyValues[i + 1]);
		if (method == EReqMethodType.POST) builder.post(RequestBody.create(String.valueOf(body), JSON));
		okhttp3.Response http = client.newCall(builder.build()).execute();
		if (!http.isSuccessful()) {
			http.close();
			throw new IOException("HTTP " + http.code() + " " + url);
		}
		Response response = new Response();
		response.Code = http.code();
		response.Stream = http.body().byteStream();
		return response;
	}
}
