package de.brilevia.app;

/** Hands out the one AppContext of the running app. */
public class AppContextProvider {
	static AppContext appContext;

	public static AppContext getStaticAppContext() {
		return appContext;
	}

	public AppContext getAppContext() {
		return appContext;
	}
}
