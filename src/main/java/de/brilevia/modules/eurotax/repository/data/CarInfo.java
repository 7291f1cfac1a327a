package de.brilevia.modules.eurotax.repository.data;

/** The Eurotax car of a vehicle type and the graphics group it belongs to. */
public class CarInfo {
	public Long CarID;
	public Long MmtGrpID;
	public String Name;
}
