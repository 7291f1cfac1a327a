package de.brilevia.repository;

import de.brilevia.core.F;

/** One load call: its input, its callback and its start hook. */
public class DataLoaderCallDescriptor<TArgs, TData> {
	public TArgs Input;
	public LoaderCallback<TData> Callback;
	public F.Function<TArgs, Boolean> OnAsyncStart;
}
