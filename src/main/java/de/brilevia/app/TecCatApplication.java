package de.brilevia.app;

import android.app.Application;

/** Creates the AppContext when the app starts. */
public class TecCatApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppContextProvider.appContext = new AppContext(this);
	}
}
