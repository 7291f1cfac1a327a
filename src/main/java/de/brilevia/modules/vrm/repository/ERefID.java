package de.brilevia.modules.vrm.repository;

import de.brilevia.object.EnumHelper;

/** Where a vehicle type was found. */
public enum ERefID implements EnumHelper.CodeEnum {
	Fahrzeugbaum(1), RückwFahrzeugVkn(2);

	private final int code;

	ERefID(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
