package de.brilevia.modules.erp.repository.ws.data;

import java.io.Serializable;

/** A delivery address of the user. */
public class Address_V1 implements Serializable {
	public String AddressId;
	public String Name;
	public String Street;
	public String ZipCode;
	public String City;
}
