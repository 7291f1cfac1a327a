package de.brilevia.modules.login.repository.ws.data;

import de.brilevia.enums.EKey;

import java.util.List;

/** One entry of an add-on, with its settings. */
public class CustomerUserModuleAddOnKey_V1 {
	public List<KeyValue_V2> KeyValues;

	public KeyValue_V2 getKeyValue(EKey key) {
		return KeyValue_V2.find(KeyValues, key);
	}
}
