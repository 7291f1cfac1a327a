/*
 * The base for controllers built from app context and container alone. Their state stays null, so
 * nothing is saved.
 */
package de.brilevia.ui.view.generic;

import android.app.Activity;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;

/** A controller with no state of its own. */
public abstract class StatelessController extends Controller<Controller.EmptyControllerState> {
	public StatelessController(AppContext appContext, ViewGroup container) {
		super(appContext, container);
	}

	public Activity getActivity() {
		// Casts the container's context, so a context that is not an Activity throws
		// ClassCastException.
		return (Activity) getContext();
	}
}
