package de.brilevia.modules.basket.repairTimes;

/** Hours and price of a repair time. */
public class TimePrice {
	/** An item the repair-time service did not answer. */
	public static final TimePrice UnknownError = new TimePrice(Double.NaN, Double.NaN);

	public final double Time;
	public final double Price;

	public TimePrice(double time, double price) {
		Time = time;
		Price = price;
	}
}
