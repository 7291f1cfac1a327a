package de.brilevia.modules.login.repository.ws.data;

import de.brilevia.enums.EKey;

import java.util.List;

/** An extern system of the user, as the sign-in answers it. */
public class CustomerUserModuleMainExternSystem_V2 {
	public Integer SystemID;
	public String Description;
	/** The address an info link opens. */
	public String Url;
	public List<KeyValue_V2> KeyValues;

	/** The value of that setting, or null. */
	public String getKeyValue(EKey key) {
		KeyValue_V2 keyValue = KeyValue_V2.find(KeyValues, key);
		return keyValue != null ? keyValue.Value : null;
	}
}
