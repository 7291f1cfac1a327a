package de.brilevia.enums;

import de.brilevia.object.EnumHelper;

/** The modules a user may have; the code is what the sign-in lists in the user's modules. */
public enum EModule implements EnumHelper.CodeEnum {
	Eurotax(4), ShowVehicleSearch(10), ShowArticleDirectSearch(11), PremiumSearchUniversal(12), FastCalculator(40),
	/** The number-plate lookups; the first two count the user's enquiries. */
	Kennzeichensuche(108), LicensePlateSearchItemizedBilling(109), LicensePlateSearchTruckVINItemizedBilling(110);

	private final int code;

	EModule(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
