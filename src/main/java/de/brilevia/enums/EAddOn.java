package de.brilevia.enums;

/** The add-ons a user may have, by name. */
public enum EAddOn {
	VehicleLookupType
}
