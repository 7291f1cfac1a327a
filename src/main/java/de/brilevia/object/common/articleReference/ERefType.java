package de.brilevia.object.common.articleReference;

/** Kinds of article reference numbers. */
public enum ERefType {
	Gebrauchsnummer, EANNummer, Ersatzartikel, Alternativartikelnummer;

	/** The kind of that code (its position); no code or an unknown one gives null. */
	public static ERefType get(Integer code) {
		return code != null && code >= 0 && code < values().length ? values()[code] : null;
	}
}
