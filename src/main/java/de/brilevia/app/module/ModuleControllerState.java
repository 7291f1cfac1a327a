package de.brilevia.app.module;

import android.os.Bundle;

import java.io.Serializable;

import de.brilevia.ui.view.generic.Controller;

/** The state of a module's screen: the param the module was started with. */
public class ModuleControllerState<T> extends Controller.ControllerState {
	static final String PARAM_KEY = "Param";

	public T Param;

	@SuppressWarnings("unchecked")
	@Override
	public void fromBundle(Bundle bundle) {
		Param = (T) bundle.getSerializable(PARAM_KEY);
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putSerializable(PARAM_KEY, (Serializable) Param);
	}

	/** The arguments of the controller's page, holding the param. */
	public static <T> Bundle getWrapperBundle(ModuleControllerState<T> state, T param, Class<? extends Controller> controllerClass) {
		state.Param = param;
		return Controller.toBundle(state, controllerClass);
	}
}
