/*
 * The stateless counterpart of AndroidAwareController: it keeps the page that shows it, passed at
 * construction and fixed for the controller's life.
 */
package de.brilevia.ui.view.generic;

import android.view.ViewGroup;

import de.brilevia.app.AppContext;

public abstract class AndroidAwareStatelessController extends StatelessController {
	private final AndroidAware androidAware;

	public AndroidAwareStatelessController(AppContext appContext, ViewGroup container, AndroidAware androidAware) {
		super(appContext, container);
		this.androidAware = androidAware;
	}

	public AndroidAware getAndroidAware() {
		return androidAware;
	}
}
