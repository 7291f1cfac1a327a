/*
 * A key and value pair, the element of Item_V1's StatusInformations.
 */
package de.brilevia.ws.v4.Common.ErpV2;

public class KeyValueItem_V1 {
	public String Key;
	public String Value;
}
