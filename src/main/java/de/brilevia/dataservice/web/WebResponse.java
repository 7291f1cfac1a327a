package de.brilevia.dataservice.web;

/** The answer of a web-service call: its data, or the exception that stopped it. */
public class WebResponse<T> {
	private final T data;
	private final Exception exception;
	private final long httpResponseTime;

	public WebResponse(T data, Exception exception, long httpResponseTime) {
		this.data = data;
		this.exception = exception;
		this.httpResponseTime = httpResponseTime;
	}

	public T getData() {
		return data;
	}

	public Exception getException() {
		return exception;
	}

	/** The exception's message; none when the call succeeded. */
	public String getMessage() {
		return exception != null ? exception.getMessage() : null;
	}

	public long getHttpResponseTime() {
		return httpResponseTime;
	}
}
