package de.brilevia.enums;

/** The app's languages; the names are language tags. */
public enum ELanguage {
	en, de
}
