package de.brilevia.enums;

import de.brilevia.object.EnumHelper;

/** The modules a user can have, by the code the sign-in lists them with. */
public enum EModule implements EnumHelper.CodeEnum {
	Eurotax(4), FastCalculator(40);

	private final int code;

	EModule(int code) {
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
