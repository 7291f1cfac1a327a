package de.brilevia.repository;

import de.brilevia.core.F;

/**
 * Receives the outcome of an asynchronous load as an F.AsyncResult.
 */
public interface LoaderCallback<T> {
	void perform(F.AsyncResult<T> result);
}
