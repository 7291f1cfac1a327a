package de.brilevia.data;

import de.brilevia.app.AppContextProvider;

/** Base of the converters, which read the config through the AppContext. */
public class BaseConverter extends AppContextProvider {
}
