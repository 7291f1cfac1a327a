/*
 * A single key and value pair of text, with no logic.
 */
package de.brilevia.modules.erp.repository.ws.data;

public class KeyValueItem_V1 {
	public String Key;
	public String Value;
}
