/*
 * Wraps another IDataLoader so that a container shows a progress overlay while loading and the
 * failure message when loading fails. wrapContainer must run first: it puts the content layout and
 * the overlay layout into one FrameLayout with the overlay on top. Every static helper then finds
 * the overlay views by id inside the container. The asynchronous load overloads all end in the one
 * taking a Function, which shows the overlay, forwards the call and settles the overlay before
 * handing on the result.
 */
package de.brilevia.data.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.repository.IDataLoader;
import de.brilevia.repository.LoaderCallback;
import de.brilevia.teccat.core.R;

/**
 * Runs a loader while the container shows a loading overlay, and the error message when it fails.
 * The container must have been wrapped by wrapContainer.
 */
public class ViewDataLoader<TArgs, TData> implements IDataLoader<TArgs, TData> {
	private final AppContext appContext;
	private final ViewGroup container;
	private final IDataLoader<TArgs, TData> loader;
	private final boolean showLoading;
	/**
	 * Asked on each failure; when it is null, or answers null, the error message stays shown.
	 */
	private final F.Function<Void, Boolean> keepOverlay;

	public ViewDataLoader(AppContext appContext, ViewGroup container, IDataLoader<TArgs, TData> loader) {
		this(appContext, container, loader, true, null);
	}

	/** @param keepOverlay true while the user can do nothing on the screen, so an error stays shown */
	public ViewDataLoader(AppContext appContext, ViewGroup container, IDataLoader<TArgs, TData> loader, boolean showLoading, F.Function<Void, Boolean> keepOverlay) {
		this.appContext = appContext;
		this.container = container;
		this.loader = loader;
		this.showLoading = showLoading;
		this.keepOverlay = keepOverlay;
	}

	/** @param keepOverlay whether an error stays shown over the container */
	public ViewDataLoader(AppContext appContext, ViewGroup container, IDataLoader<TArgs, TData> loader, boolean showLoading, boolean keepOverlay) {
		// Wraps the fixed flag in a function that ignores its argument.
		this(appContext, container, loader, showLoading, a -> keepOverlay);
	}

	/** Inflates the layout into the container under a loading and message overlay. */
	public static void wrapContainer(int layoutId, ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		FrameLayout frame = new FrameLayout(container.getContext());
		inflater.inflate(layoutId, frame, true);
		// Inflated second, so it is drawn above the content layout.
		inflater.inflate(R.layout.view_data_loader, frame, true);
		container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void wrapContainer(int layoutId, ViewGroup container, AppContext appContext) {
		wrapContainer(layoutId, container);
	}

	/** Whether the overlay may show at all. */
	public static void toggleVisibility(ViewGroup container, boolean enabled) {
		View overlay = container.findViewById(R.id.loader_overlay);
		// The flag is stored as a tag on the overlay under the overlay's own id; showLoading
		// checks it.
		if (overlay != null) overlay.setTag(R.id.loader_overlay, enabled);
		if (!enabled) F.setViewVisibility(overlay, false);
	}

	public static void showLoading(ViewGroup container) {
		View overlay = container.findViewById(R.id.loader_overlay);
		// Only an explicit false blocks the overlay. With no tag, as before toggleVisibility is
		// ever called, the overlay may show.
		if (overlay == null || Boolean.FALSE.equals(overlay.getTag(R.id.loader_overlay))) return;
		F.setViewVisibility(overlay, true);
		F.setViewVisibility(container.findViewById(R.id.loader_progress), true);
		// A null text hides the message view, so an earlier error does not stay visible under the
		// progress.
		F.setTextOrHide(container.findViewById(R.id.loader_message), null);
	}

	public static void hideLoading(ViewGroup container) {
		F.setViewVisibility(container.findViewById(R.id.loader_overlay), false);
	}

	public static void cancel(ViewGroup container) {
		hideLoading(container);
	}

	public static void showMessage(AppContext appContext, ViewGroup container, String message) {
		showMessage(container, message);
	}

	public static void showMessage(ViewGroup container, String message) {
		// Shows the overlay whatever toggleVisibility set, with the progress hidden and the
		// message in its place.
		F.setViewVisibility(container.findViewById(R.id.loader_overlay), true);
		F.setViewVisibility(container.findViewById(R.id.loader_progress), false);
		F.setTextOrHide((TextView) container.findViewById(R.id.loader_message), message);
	}

	@Override
	public void load(TArgs args, LoaderCallback<TData> callback) {
		// The cast selects the Function overload; a bare null would be ambiguous between the
		// Action and Function versions.
		load(args, callback, (F.Function<TArgs, Boolean>) null);
	}

	@Override
	public void load(TArgs args, LoaderCallback<TData> callback, F.Action<TArgs> onAsyncStart) {
		// Adapts the Action to the Function form: it runs the action and always returns true.
		load(args, callback, a -> {
			F.Actions.perform(onAsyncStart, a);
			return true;
		});
	}

	@Override
	public void load(TArgs args, LoaderCallback<TData> callback, F.Function<TArgs, Boolean> onAsyncStart) {
		// Shown before the wrapped loader starts, so even a result that arrives immediately
		// settles the overlay afterwards.
		if (showLoading) showLoading(container);
		loader.load(args, result -> {
			// For example, a null keepOverlay shows the message, while a keepOverlay that returns
			// false hides the overlay even on error and leaves the failure to the callback.
			if (result.Exception != null && (keepOverlay == null || F.defaultIfNull(keepOverlay.perform(null), true)))
				showMessage(container, result.Exception.getMessage());
			else
				hideLoading(container);
			// Runs after the overlay has been settled, for success and failure alike. The callback
			// must not be null, since it is called without a check.
			callback.perform(result);
		}, onAsyncStart);
	}

	@Override
	public F.ActionResult<TData> load(TArgs args) {
		// The synchronous load passes straight through without touching the overlay.
		return loader.load(args);
	}

	@Override
	public void cancel() {
		loader.cancel();
		hideLoading(container);
	}
}
