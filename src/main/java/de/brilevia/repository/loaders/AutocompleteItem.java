package de.brilevia.repository.loaders;

/** One suggestion of the autocomplete service. */
public class AutocompleteItem {
	public String Hit;

	public String getHit() {
		return Hit;
	}
}
