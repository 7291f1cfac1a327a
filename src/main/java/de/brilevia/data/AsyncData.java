package de.brilevia.data;

/** A value that is loaded in the background: loading, loaded, or failed. */
public class AsyncData<T> {
	public final boolean isLoading;
	public final T data;
	public final Throwable exception;

	public AsyncData(boolean isLoading, T data, Throwable exception) {
		this.isLoading = isLoading;
		this.data = data;
		this.exception = exception;
	}
}
