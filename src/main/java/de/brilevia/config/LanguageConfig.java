package de.brilevia.config;

import java.util.Locale;

import de.brilevia.enums.ELanguage;

/** The language the app shows: the device's, where the app has it, else English. */
public class LanguageConfig {
	public ELanguage getSelected() {
		for (ELanguage language : ELanguage.values())
			if (language.name().equals(Locale.getDefault().getLanguage())) return language;
		return ELanguage.en;
	}
}
