package de.brilevia.modules.routeInformation.repository.data;

/** The next delivery tour to the user: its name and when it arrives. */
public class RouteInfo {
	public String TourName;
	/** Arrival, in milliseconds since 1970 (UTC). */
	public long NextDelivery;
}
