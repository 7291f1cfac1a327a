/*
 * A generic part's number and description, serializable.
 */
package de.brilevia.modules.erp.repository.data;

import java.io.Serializable;

public class GenericPart implements Serializable {
	public long GenericPartNr;
	public String Description;
}
