package de.brilevia.ui.view.generic;

import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;

public abstract class AndroidAwareController<S extends Controller.ControllerState> extends Controller<S> {
	private final AndroidAware androidAware;

	public AndroidAwareController(AppContext appContext, ViewGroup container, Bundle bundle, Class<S> stateClass, AndroidAware androidAware) {
		super(appContext, container, bundle, stateClass);
		this.androidAware = androidAware;
	}

	public AndroidAware getAndroidAware() {
		return androidAware;
	}
}
