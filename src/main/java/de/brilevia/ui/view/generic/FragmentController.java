package de.brilevia.ui.view.generic;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.brilevia.app.AppContext;
import de.brilevia.ui.CatalogActivity;

/** A controller that keeps its own state and may retitle its page. */
public abstract class FragmentController extends Controller<Controller.EmptyControllerState> {
	private final AndroidAware androidAware;

	public FragmentController(AppContext appContext, ViewGroup container, AndroidAware androidAware) {
		super(appContext, container);
		this.androidAware = androidAware;
	}

	public AndroidAware getAndroidAware() {
		return androidAware;
	}

	/** Sets the title of the page and of its tab. */
	public void setTitle(String title) {
		if (androidAware instanceof Fragment && ((Fragment) androidAware).getArguments() != null)
			((Fragment) androidAware).getArguments().putString("title", title);
		CatalogActivity.refreshIndicatorTitles(getContext());
	}
}
