package de.brilevia.modules.vrm.repository;

/** The lookup by VIN in the catalogue. */
public class TmVinSearchDomain extends SearchDomain {
	public TmVinSearchDomain(String text, String description, String hint) {
		this.text = text;
		this.description = description;
		this.hint = hint;
	}
}
