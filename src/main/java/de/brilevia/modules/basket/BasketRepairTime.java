package de.brilevia.modules.basket;

import de.brilevia.modules.basket.repairTimes.RepairTimeInclude;

import java.util.List;

/** A repair time in the basket: its hours, and whether the repair-time service prices it. */
public class BasketRepairTime {
	public String Id;
	public double Time;
	public boolean Computable;
	public List<RepairTimeInclude> Includes;
}
