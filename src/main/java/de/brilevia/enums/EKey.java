package de.brilevia.enums;

/** The keys of an extern system's or add-on's settings, by name. */
public enum EKey {
	VehicleLookupType, ModuleID, AISLKZ, Shortcode
}
