package de.brilevia.modules.login.repository.ws.data;

import de.brilevia.enums.EKey;

import java.util.List;

/** One setting of an extern system or add-on. */
public class KeyValue_V2 {
	public String Key;
	public String Value;

	/** The setting of that key in the list, or null. */
	public static KeyValue_V2 find(List<KeyValue_V2> keyValues, EKey key) {
		if (keyValues != null) for (KeyValue_V2 keyValue : keyValues) if (key.name().equals(keyValue.Key)) return keyValue;
		return null;
	}
}
