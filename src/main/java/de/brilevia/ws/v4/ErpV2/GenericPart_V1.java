/*
 * Element of Item_V1's GenericPart list; a missing number reads as 0.
 */
package de.brilevia.ws.v4.ErpV2;

public class GenericPart_V1 {
	public long GenericPartNr;
	public String Description;
}
