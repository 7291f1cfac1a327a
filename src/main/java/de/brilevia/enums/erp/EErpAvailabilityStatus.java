package de.brilevia.enums.erp;

/** Availability of an article; sent by name, known by code. */
public enum EErpAvailabilityStatus {
	unbekannt(0), verfuegbar(1), teilweiseVerfuegbar(2), nichtVerfuegbar(3);

	private final int code;

	EErpAvailabilityStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static EErpAvailabilityStatus get(short code) {
		for (EErpAvailabilityStatus s : values()) if (s.code == code) return s;
		return unbekannt;
	}
}
