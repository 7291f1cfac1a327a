/*
 * Default method hands implementers the AppContext the app stored at start.
 */
package de.brilevia.app;

public interface AppContextAware {
	default AppContext getAppContext() {
		return AppContextProvider.getStaticAppContext();
	}
}
