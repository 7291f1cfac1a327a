package de.brilevia.repository;

import de.brilevia.core.F;

import java.util.List;

/**
 * Adds batch loads: a list of inputs yields a list of results, by callback or returned.
 */
public interface IListDataLoader<TArgs, TData> extends IDataLoader<TArgs, TData> {
	void load(List<TArgs> args, LoaderCallback<List<TData>> callback);

	F.ActionResult<List<TData>> load(List<TArgs> args);
}
