package de.brilevia.modules.vrm.repository;

/** A national lookup by key number, engine code or national code (an ERefID code). */
public class VehicleLookupSearchDomain extends SearchDomain {
	public final String refIdCode;

	public VehicleLookupSearchDomain(String refIdCode) {
		this.refIdCode = refIdCode;
	}
}
