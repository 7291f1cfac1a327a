package de.brilevia.modules.haynesPro.repository.data;

import java.util.List;

/** The repair-time service's prices of basket repair times; times in hundredths of hours, prices scaled by 10^decimalPlaces. */
public class ExtRepairtimesBasketV3 {
	public List<ExtRepairtimesBasketItemV3> basketItems;
	public int totalRepairTime;
	public int totalRepairPrice;
	public int decimalPlaces;
}
