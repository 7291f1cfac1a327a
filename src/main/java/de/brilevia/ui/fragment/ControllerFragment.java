/*
 * A BaseFragment page that hands its view, options menu, saved state and Back presses to one
 * Controller. A new controller is created in each onCreateView and destroyed in onDestroyView. The
 * page also serves as the controller's AndroidAware: permission requests, activity results and
 * keyboard hiding go to the hosting activity, which must implement AndroidAware. Between
 * onDestroyView and the next onCreateView the controller field is null, so every forwarding method
 * checks it first.
 */
package de.brilevia.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.listener.BackPressedListener;
import de.brilevia.ui.CatalogActivity;
import de.brilevia.ui.view.generic.AndroidAware;
import de.brilevia.ui.view.generic.Controller;

/**
 * A page that shows one Controller in its own container.
 */
public abstract class ControllerFragment<C extends Controller<?>> extends BaseFragment implements BackPressedListener, AndroidAware {
	/**
	 * Null before the first onCreateView and after each onDestroyView.
	 */
	protected C controller;

	/**
	 * savedState is null on first creation; subclasses can call getBundle to fall back to the
	 * start arguments in that case.
	 */
	protected abstract C createController(AppContext appContext, ViewGroup container, Bundle savedState);

	/** The saved state when there is one, else the arguments the page was started with. */
	protected Bundle getBundle(Bundle savedState) {
		return savedState != null ? savedState : getArguments();
	}

	public C getController() {
		return controller;
	}

	/** The fragment manager of the activity the context is. */
	public static FragmentManager getFragmentManager(Context context) {
		// Any context that is not a FragmentActivity fails the cast.
		return ((FragmentActivity) context).getSupportFragmentManager();
	}

	public AndroidAware getAndroidAware() {
		return this;
	}

	/** Whether the page may close itself; a closed page goes back to the one before. */
	protected boolean allowDismiss() {
		// With false, dismiss does nothing; a subclass must override this to let the page close
		// itself.
		return false;
	}

	@Override
	public void dismiss() {
		// The page only goes back when it is hosted by a CatalogActivity; in any other activity
		// the call is ignored.
		if (allowDismiss() && getActivity() instanceof CatalogActivity) ((CatalogActivity) getActivity()).gotoPreviousPage(true);
	}

	@Override
	public boolean startPermissionRequestFlow(String[] permissions, int requestCode) {
		// requireActivity throws when the page is not attached, and the cast fails unless the
		// activity implements AndroidAware.
		return ((AndroidAware) requireActivity()).startPermissionRequestFlow(permissions, requestCode);
	}

	/** Started by the activity, so that its result comes as the activity's event. */
	@Override
	public void startActivityForResult(int requestCode, Intent intent) {
		((AndroidAware) requireActivity()).startActivityForResult(requestCode, intent);
	}

	@Override
	public void hideSoftKeyboard() {
		((AndroidAware) requireActivity()).hideSoftKeyboard();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, Android would not call onCreateOptionsMenu, and the controller could not
		// add its items.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		if (controller != null) controller.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The controller gets the first chance to consume the item; with no controller, the
		// default handling runs.
		return controller != null && controller.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		FrameLayout container = new FrameLayout(inflater.getContext());
		// The controller builds its views into the container, and refresh fills them before the
		// container is returned as the page's view.
		controller = createController(AppContextProvider.getStaticAppContext(), container, savedState);
		controller.refresh();
		return container;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The controller writes its keys into the same bundle after the fragment's own state;
		// these come back as savedState in onCreateView.
		if (controller != null) controller.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		// Clearing the field after destroy makes later menu, Back and save callbacks skip the
		// destroyed controller.
		Controller.destroy(controller);
		controller = null;
		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		// Back is left to the host whenever there is no controller.
		return controller != null && controller.onBackPressed();
	}
}
