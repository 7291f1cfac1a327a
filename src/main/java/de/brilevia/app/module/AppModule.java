package de.brilevia.app.module;

import android.content.Context;

import de.brilevia.app.AppContext;

/** A part of the app that opens its screens when started. */
public abstract class AppModule {
	private final AppContext appContext;

	public AppModule(AppContext appContext) {
		this.appContext = appContext;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public void start(AppContext appContext, Context context, Object args) {
		onStart(appContext, context, args);
	}

	protected abstract void onStart(AppContext appContext, Context context, Object args);
}
