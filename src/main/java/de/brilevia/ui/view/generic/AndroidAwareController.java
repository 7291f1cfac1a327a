/*
 * Extends a stateful controller with the page that shows it. The AndroidAware is fixed at
 * construction, and its keyboard hiding and a loader wrapper bound to this container are offered
 * to subclasses.
 */
package de.brilevia.ui.view.generic;

import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.repository.IDataLoader;

public abstract class AndroidAwareController<S extends Controller.ControllerState> extends Controller<S> {
	private final AndroidAware androidAware;

	public AndroidAwareController(AppContext appContext, ViewGroup container, Bundle bundle, Class<S> stateClass, AndroidAware androidAware) {
		super(appContext, container, bundle, stateClass);
		this.androidAware = androidAware;
	}

	public AndroidAware getAndroidAware() {
		return androidAware;
	}

	/** The loader run with the loading and error overlay of this controller's container. */
	public <A, D> IDataLoader<A, D> getUIDataLoader(IDataLoader<A, D> innerLoader) {
		// Each call builds a new wrapper around innerLoader, tied to the container given at
		// construction.
		return new ViewDataLoader<>(appContext, container, innerLoader);
	}

	public void hideSoftKeyboard() {
		// Delegates to the page.
		androidAware.hideSoftKeyboard();
	}
}
