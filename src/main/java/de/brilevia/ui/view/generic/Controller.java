package de.brilevia.ui.view.generic;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import de.brilevia.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's logic over its container view, with a state that is saved to a Bundle.
 */
public abstract class Controller<S extends Controller.ControllerState> {
	protected AppContext appContext;
	protected ViewGroup container;
	protected S state;
	/** The bundle the state was read from. */
	protected Bundle bundle;
	private final List<Controller<?>> components = new ArrayList<>();

	public Controller(AppContext appContext, ViewGroup container) {
		this.appContext = appContext;
		this.container = container;
	}

	/** Creates the state of that class and reads it from the bundle. */
	public Controller(AppContext appContext, ViewGroup container, Bundle bundle, Class<S> stateClass) {
		this(appContext, container);
		this.bundle = bundle;
		try {
			state = stateClass.newInstance();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		if (bundle != null) state.fromBundle(bundle);
	}

	public ViewGroup getContainer() {
		return container;
	}

	/** A part of this screen that is destroyed with it and adds to its options menu. */
	public void registerComponent(Controller<?> component) {
		components.add(component);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (Controller<?> c : components) c.onCreateOptionsMenu(menu, inflater);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		for (Controller<?> c : components) if (c.onOptionsItemSelected(item)) return true;
		return false;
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
		if (controller == null) return;
		for (Controller<?> c : controller.components) destroy(c);
		controller.onDestroy();
	}

	public static void refresh(Controller<?> controller) {
		if (controller != null) controller.refresh();
	}

	/** Arguments of a page: the state and the controller it belongs to. */
	public static Bundle toBundle(ControllerState state, Class<? extends Controller> cls) {
		Bundle bundle = new Bundle();
		toBundle(state, bundle, cls);
		return bundle;
	}

	public static void toBundle(ControllerState state, Bundle bundle, Class<? extends Controller> cls) {
		state.toBundle(bundle);
		bundle.putString(CONTROLLER_KEY, cls.getName());
	}

	public static final String CONTROLLER_KEY = "controllerClass";

	public abstract static class ControllerState {
		public abstract void fromBundle(Bundle bundle);

		public abstract void toBundle(Bundle bundle);
	}

	/** A state of one parcelable value, its Params. */
	public static class ParcelableControllerEmptyState<T extends Parcelable> extends ControllerState {
		static final String PARAMS_KEY = "Params";

		public T Params;

		@Override
		public void fromBundle(Bundle bundle) {
			Params = bundle.getParcelable(PARAMS_KEY);
		}

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putParcelable(PARAMS_KEY, Params);
		}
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
