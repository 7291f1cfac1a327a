package de.brilevia.enums;

import de.brilevia.object.EnumHelper;

/** The modules a user may have, by the code the sign-in lists in Modules. */
public enum EModule implements EnumHelper.CodeEnum {
	FastCalculator(40);

	private final int code;

	EModule(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
