package de.brilevia.data;

/** The part of the catalogue a list was reached from. */
public enum TecCatModule {
	Catalog, DAT, MiniFastClick, PremiumUniversalSearch, FastCalculator
}
