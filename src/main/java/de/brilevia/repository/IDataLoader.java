package de.brilevia.repository;

import de.brilevia.core.F;

public interface IDataLoader<TArgs, TData> {
	void load(TArgs args, LoaderCallback<TData> callback);

	/** @param onAsyncStart called before the load; false stops it */
	void load(TArgs args, LoaderCallback<TData> callback, F.Function<TArgs, Boolean> onAsyncStart);

	void load(TArgs args, LoaderCallback<TData> callback, F.Action<TArgs> onAsyncStart);

	F.ActionResult<TData> load(TArgs args);

	void cancel();
}
