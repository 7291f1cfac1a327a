package de.brilevia.core;

import android.view.View;
import android.widget.TextView;

import java.util.Collection;

/**
 * Functional types and null-safe helpers shared by the whole app.
 */
public final class F {
	private F() {
	}

	public interface Action<T> {
		void perform(T arg);
	}

	public interface Function<TArg, TResult> {
		TResult perform(TArg arg);
	}

	public static class Actions {
		/** Runs the action when there is one. */
		public static <T> void perform(Action<T> action, T arg) {
			if (action != null) action.perform(arg);
		}
	}

	/** Result of a synchronous load: the data or the exception that stopped it. */
	public static class ActionResult<T> {
		public T Data;
		public Exception Exception;

		public ActionResult(T data) {
			Data = data;
		}

		public ActionResult(Exception exception) {
			Exception = exception;
		}
	}

	/** Result handed to a LoaderCallback on the UI thread. */
	public static class AsyncResult<T> {
		public T Data;
		public Exception Exception;

		public AsyncResult(T data) {
			Data = data;
		}
	}

	public static <T> T defaultIfNull(T value, T fallback) {
		return value != null ? value : fallback;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNullOrEmpty(Collection<?> value) {
		return value == null || value.isEmpty();
	}

	public static String toString(Object value) {
		return value != null ? value.toString() : null;
	}

	public static void setViewVisibility(View view, boolean visible) {
		if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setTextOrHide(TextView view, CharSequence text) {
		if (view == null) return;
		view.setText(text);
		setViewVisibility(view, text != null && text.length() > 0);
	}
}
