package de.brilevia.modules.basket.repairTimes;

import java.util.Map;

/** Hours and price of each repair time, by its id, and of all of them. */
public class CalculationResult {
	public Map<String, TimePrice> TimePrices;
	public TimePrice TotalTimePrice;
}
