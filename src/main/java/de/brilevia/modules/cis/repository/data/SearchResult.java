package de.brilevia.modules.cis.repository.data;

import java.util.List;

/** The customers a customer search found. */
public class SearchResult {
	public List<Customer> Data;
}
