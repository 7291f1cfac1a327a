package de.brilevia.modules.cis.repository.data;

/** A customer search of the customer information system. */
public class SearchRequest {
}
