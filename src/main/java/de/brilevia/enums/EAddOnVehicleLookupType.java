package de.brilevia.enums;

/** The national vehicle lookups a user's reference id may name. */
public enum EAddOnVehicleLookupType {
	KeyNo_Germany("KBA"), RegNo_Netherlands("NL"), KeyNo_Austria("AT"), KeyNo_Swiss("CH"), KeyNo_Swiss_NKW("CH_NKW");

	private final String stringCode;

	EAddOnVehicleLookupType(String stringCode) {
		this.stringCode = stringCode;
	}

	public String getStringCode() {
		return stringCode;
	}
}
