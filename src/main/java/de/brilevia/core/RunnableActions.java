package de.brilevia.core;

import android.os.Handler;
import android.os.Looper;

import de.brilevia.repository.LoaderCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RunnableActions {
	static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Runs run() on a background thread and hands its data, or its exception, to the callback on
	 * the UI thread. A cancelled task calls back nothing.
	 */
	public abstract static class BaseActionAsync<TArgs, TData> {
		final Handler handler = new Handler(Looper.getMainLooper());
		volatile boolean canceled;
		Future<?> future;

		public abstract TData run(Handler sender, TArgs arg) throws Exception;

		public void run(final TArgs arg, final LoaderCallback<TData> callback) {
			future = executor.submit(() -> {
				F.AsyncResult<TData> result;
				try {
					result = new F.AsyncResult<>(run(handler, arg));
				} catch (Exception ex) {
					result = new F.AsyncResult<>(null);
					result.Exception = ex;
				}
				final F.AsyncResult<TData> r = result;
				handler.post(() -> {
					if (!canceled && callback != null) callback.perform(r);
				});
			});
		}

		public void cancel(boolean mayInterruptIfRunning) {
			canceled = true;
			if (future != null) future.cancel(mayInterruptIfRunning);
		}
	}
}
