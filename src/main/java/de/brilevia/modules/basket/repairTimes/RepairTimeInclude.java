package de.brilevia.modules.basket.repairTimes;

/** A repair time that another one includes. */
public class RepairTimeInclude {
	public String Id;
}
