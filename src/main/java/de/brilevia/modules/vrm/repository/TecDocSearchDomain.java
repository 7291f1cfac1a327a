package de.brilevia.modules.vrm.repository;

/** The lookup by TecDoc type number. */
public class TecDocSearchDomain extends SearchDomain {
	public TecDocSearchDomain(String text, String hint) {
		this.text = text;
		this.hint = hint;
	}
}
