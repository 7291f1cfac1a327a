package de.brilevia.repository;

import de.brilevia.core.F;

public interface IDataLoader<TArgs, TData> {
	void load(TArgs args, LoaderCallback<TData> callback);

	F.ActionResult<TData> load(TArgs args);

	void cancel();
}
