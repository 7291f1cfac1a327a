package de.brilevia.modules.haynesPro.repository.data;

/** A repair time the service gives for a vehicle and a FastTD id; its time in hundredths of hours. */
public class ExtRepairTaskV3 {
	public String id;
	public String description;
	public int time;
	/** whether the service prices it; else it is priced with the user's hourly rate */
	public boolean computable;
}
