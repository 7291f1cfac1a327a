package de.brilevia.repository;

public class DataLoader {
	/** Cancels the loader's running load, if there is a loader. */
	public static void cancel(IDataLoader<?, ?> loader) {
		if (loader != null) loader.cancel();
	}
}
