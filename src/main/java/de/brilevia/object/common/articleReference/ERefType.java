package de.brilevia.object.common.articleReference;

/** Kinds of article reference numbers. */
public enum ERefType {
	Gebrauchsnummer, EANNummer, Ersatzartikel, Alternativartikelnummer
}
