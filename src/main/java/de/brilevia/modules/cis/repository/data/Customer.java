package de.brilevia.modules.cis.repository.data;

/** A customer of the phone sales. */
public class Customer {
	public String CustomerNo;
	public String Name;
	public String Town;
}
