/*
 * A generic part, given as its number and its description.
 */
package de.brilevia.modules.erp.repository.ws.data;

public class GenericPart_V1 {
	public Long GenericPartNr;
	public String Description;
}
