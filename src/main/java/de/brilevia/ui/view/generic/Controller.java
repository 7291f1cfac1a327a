package de.brilevia.ui.view.generic;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;

/**
 * A screen's logic over its container view, with a state that is saved to a Bundle.
 */
public abstract class Controller<S extends Controller.ControllerState> {
	protected AppContext appContext;
	protected ViewGroup container;
	protected S state;

	public Controller(AppContext appContext, ViewGroup container) {
		this.appContext = appContext;
		this.container = container;
	}

	public Context getContext() {
		return container.getContext();
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	public void onSaveInstanceState(Bundle outState) {
		if (state != null) state.toBundle(outState);
	}

	/** @return true when the controller handled the back press */
	public boolean onBackPressed() {
		return false;
	}

	protected abstract void onDestroy();

	public abstract void refresh();

	public static void destroy(Controller<?> controller) {
		if (controller != null) controller.onDestroy();
	}

	public abstract static class ControllerState {
		public abstract void fromBundle(Bundle bundle);

		public abstract void toBundle(Bundle bundle);
	}

	public static class EmptyControllerState extends ControllerState {
		@Override
		public void fromBundle(Bundle bundle) {
		}

		@Override
		public void toBundle(Bundle bundle) {
		}
	}
}
